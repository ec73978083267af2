package hk.garlevel.ucall.view;

/**
 * Anything that can be closed by one no-argument call.
 */
public interface Dismissible {
    void dismiss();
}
