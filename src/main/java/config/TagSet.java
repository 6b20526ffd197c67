package config;

/** Extra tags a plugin config may carry. */
public class TagSet {
}
