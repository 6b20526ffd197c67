package app.login;

/** Callback slot of the account-cancel screen; ProfileFragment passes none. */
public class CancelAccountCallback {
}
