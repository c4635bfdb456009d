/*
 * Wraps one of three consent-related actions on an AdBannerManager as a no-argument function
 * chosen by mode: 0 runs checkConsent, while 1 and any other value run initAdsSafely with the
 * owner's context. Each branch returns Unit.
 */
package ads.banner;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConsentSetupAction
        extends Lambda implements Function0 {
    public final int mode;
    public final ConsentInformation consentInfo;
    public final AdBannerManager owner;

    public ConsentSetupAction(
            final AdBannerManager owner2,
            final ConsentInformation info, final int value) {
        super(0);
        this.mode = value;
        this.owner = owner2;
        this.consentInfo = info;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                final ConsentInformation consentInfo = this.consentInfo;
                // Modes 0 and 1 require non-null consent information and throw a
                // NullPointerException otherwise.
                Intrinsics.checkNotNull(consentInfo);
                AdBannerManager.checkConsent(this.owner, consentInfo);
                return Unit.INSTANCE;
            }
            case 1: {
                final AdBannerManager owner = this.owner;
                // The context is read from the owner when the function is invoked, not at
                // construction.
                final Context context = owner.context;
                final ConsentInformation consentInfo2 = this.consentInfo;
                Intrinsics.checkNotNull(consentInfo2);
                AdBannerManager.initAdsSafely(owner, context, consentInfo2);
                return Unit.INSTANCE;
            }
            // Unlike mode 1, this branch passes consentInfo unchecked, so it can forward null to
            // initAdsSafely.
            default: {
                final AdBannerManager owner2 = this.owner;
                AdBannerManager.initAdsSafely(
                        owner2, owner2.context, this.consentInfo);
                return Unit.INSTANCE;
            }
        }
    }
}
