package hk.garlevel.ucall.actmain;

final class DialMessageHolder {
    final DialActivity activity;
    public Object payload;
    public int retryCount;

    DialMessageHolder(DialActivity a) {
        activity = a;
        retryCount = 0;
        return;
    }
}
