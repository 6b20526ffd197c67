package textdata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Career texts by the career palace's main stars and its branch: role, jobs, summary, advice and
 * secret.
 * No text is shipped for it: an empty store, every query answers no item.
 */
public class ShiYueHelper {

    public ShiYueHelper(Context context) {
    }

    public List<Item> query(List<String> starIds, String branch) {
        return new ArrayList<>();
    }

    public static class Item {
        private String title = "";
        private String role = "";
        private String job = "";
        private String summary = "";
        private String advice = "";
        private String secret;

        public String getTitle() {
            return title;
        }

        public String getRole() {
            return role;
        }

        public String getJob() {
            return job;
        }

        public String getSummary() {
            return summary;
        }

        public String getAdvice() {
            return advice;
        }

        public String getSecret() {
            return secret;
        }
    }
}
