package hk.garlevel.ucall.view;

/**
 * Thrown by the modal dialogs' dismiss listeners to end their nested Looper.loop(); the dialog
 * methods catch only this, so any other error raised inside the loop still reaches the caller.
 */
final class DialogClosedException extends RuntimeException
{
}
