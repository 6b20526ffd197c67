package api;

/** Constants of the app API; the order uploader takes its base from BaseUrls and names none of them. */
public interface AppConstants {
}
