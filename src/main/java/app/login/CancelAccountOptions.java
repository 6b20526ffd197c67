package app.login;

/** Options slot of the account-cancel screen; ProfileFragment passes none. */
public class CancelAccountOptions {
}
