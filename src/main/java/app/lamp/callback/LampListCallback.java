/*
 * Each answer comes in one call: single lamps as one flat list plus a list of rows, and the group
 * lists on their own.
 */
package app.lamp.callback;

import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.LampModel;

import java.util.List;

/** Answers of the lamp catalogue: single lamps (all, and in rows) and lamp groups. */
public interface LampListCallback {
    void onLampLists(List<LampModel> lampModels, List<List<LampModel>> groupedLampModels);

    void onGroupLampLists(List<GroupLampList> groupLists);
}
