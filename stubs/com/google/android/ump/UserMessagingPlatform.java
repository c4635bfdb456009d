// Stand-in for com.google.android.ump.UserMessagingPlatform (Google User Messaging Platform, the
// consent SDK), which no registry here serves. Consent is not required here: the consent
// information answers "not required" and "ads may be requested", and no form is ever shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static StandInConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new StandInConsentInformation();
        }
        return consentInformation;
    }

    /** No form is required, so the listener hears at once (on the main looper) that it is done, without error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    private static final class StandInConsentInformation implements ConsentInformation {
        private int consentStatus = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, final OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    consentStatus = ConsentStatus.NOT_REQUIRED;
                    onSuccess.onConsentInfoUpdateSuccess();
                }
            });
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean canRequestAds() {
            return true;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }

        @Override
        public void reset() {
            consentStatus = ConsentStatus.UNKNOWN;
        }
    }
}
