/*
 * Holds a single compile-time constant naming the default page.
 */
package page;

/** Page names the analytics pages are counted under. */
public class PageConfig {
    public static final String defaultPage = "FyChoiceMainFragment";
}
