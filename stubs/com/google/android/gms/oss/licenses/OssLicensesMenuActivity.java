// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity (play-services-oss-
// licenses), which no registry here serves. The licence list that library builds from its Gradle
// plugin's output does not exist in this build, so the screen shows its title and a short note.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {
    private static String activityTitle = "Open source licenses";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(activityTitle);
        TextView text = new TextView(this);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("No licence list is bundled with this build.");
        setContentView(text);
    }
}
