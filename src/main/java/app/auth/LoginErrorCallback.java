package app.auth;

import com.auth0.android.result.Credentials;

import e.b.a.b;
import e.b.a.c.f.i_2;
import e.b.a.d.a;

public final class LoginErrorCallback implements a<Credentials, b> {
    public final i_2 authClient;
    public final f.a.w emitter;

    @Override
    public void d(Credentials credentials) {
        authClient.e(credentials);
        ((f.a.e0.e.e.a.a_2) this.emitter).b(credentials.idToken);
    }

    @Override
    public void e(b authenticationException) {
        ((f.a.e0.e.e.a.a_2) this.emitter).a((e.b.a.c.c_2) authenticationException);
    }

    public LoginErrorCallback(i_2 authClient, f.a.w emitter) {
        this.authClient = authClient;
        this.emitter = emitter;
    }
}
