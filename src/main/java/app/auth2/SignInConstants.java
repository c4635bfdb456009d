/*
 * Holds one static ClientBuilder, built with argument 4, for shared use.
 */
package app.auth2;

import client.ClientBuilder;

import com.google.android.gms.common.api.Scope;

public abstract class SignInConstants {
    public static final ClientBuilder signInOptions = new ClientBuilder(4);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
