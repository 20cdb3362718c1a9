package fenronix.app.callhookplus;

/**
 * Type of MainActivity.mflag, which is declared and never used.
 */
public class EFlag {
}
