#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths, copies the
# sources that are in the build (src/main/java and stubs/, less build/excluded.txt) to
# target/compile-src, links the resources with aapt (R.java and resources.ap_) and tells
# Robolectric where the manifest and the resources are.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$root/target}
fwres=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fwres" ] || { echo "prepare.sh: needs aapt and android-framework-res (apt)" >&2; exit 1; }

# 1. AARs: classes.jar (and libs/*.jar) into the class path folders, res/ kept for aapt.
res_args=() packages=()
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  mkdir -p "$out"
  for aar in "$target"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e "$target/aars/main/$name.aar" ] && continue
    dir=$target/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
      done
      if [ -d "$dir/res" ]; then
        # aapt1 reads no AAPT2 <id name/> shorthand, no format on android: attrs, no forward @id
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        mkdir -p "$dir/ids/values"
        { echo '<resources>'; awk '$2=="id"{print "<item type=\"id\" name=\""$3"\"/>"}' "$dir/R.txt"; echo '</resources>'; } >"$dir/ids/values/ids.xml"
      fi
    fi
    if [ $scope = main ] && [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
      res_args+=(-S "$dir/res" -S "$dir/ids")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

# 2. Sources in the build.
src=$target/compile-src
rm -rf "$src" && mkdir -p "$src"
(cd "$root/src/main/java" && cp -r . "$src/")
[ -d "$root/stubs" ] && (cd "$root/stubs" && cp -r . "$src/")
{ grep -v '^\s*\(#\|$\)' "$root/build/excluded.txt" || true; } | while read -r f; do
  rm -f "$src/${f#src/main/java/}" "$src/${f#stubs/}"
done

# 3. Resources: a tiny stub package for what framework-res (API 29) lacks: android:lStar and the
# camera/microphone service types; then aapt.
gen=$target/aapt && mkdir -p "$gen/lstar/res/values"
cat >"$gen/lstar/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat >"$gen/lstar/res/values/attrs.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
  <attr name="foregroundServiceType">
    <flag name="dataSync" value="0x01"/><flag name="mediaPlayback" value="0x02"/><flag name="phoneCall" value="0x04"/>
    <flag name="location" value="0x08"/><flag name="connectedDevice" value="0x10"/><flag name="mediaProjection" value="0x20"/>
    <flag name="camera" value="0x40"/><flag name="microphone" value="0x80"/>
  </attr>
  <public type="attr" name="foregroundServiceType" id="0x01010599"/>
</resources>
EOF
aapt package -f -x -M "$gen/lstar/AndroidManifest.xml" -S "$gen/lstar/res" -F "$gen/lstar.apk"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$gen/lstar.apk" -I "$fwres" --extra-packages "$extra" -J "$src" -F "$gen/resources.ap_" >"$gen/aapt.log" 2>&1 ||
  { grep -v 'ResourceType W' "$gen/aapt.log" >&2; exit 1; }

# 4. Robolectric's view of the app.
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$target/generated-test-resources/com/android/tools"
cat >"$target/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$gen/resources.ap_
android_custom_package=$pkg
EOF
