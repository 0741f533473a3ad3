package app.auth;

import e.b.a.b;
import e.b.a.d.a;

public final class VoidLoginCallback implements a<Void, b> {
    public final f.a.c_2 completable;

    @Override
    public void d(Void result) {
        ((f.a.e0.e.a.a.a_2) this.completable).a();
    }

    @Override
    public void e(b authenticationException) {
        ((f.a.e0.e.a.a.a_2) this.completable).b((e.b.a.c.c_2) authenticationException);
    }

    public VoidLoginCallback(f.a.c_2 completable) {
        this.completable = completable;
    }
}
