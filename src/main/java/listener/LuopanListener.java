package listener;

/** What the compass and floor-plan headers (BaseLuopanAdapter) report to their screen. */
public interface LuopanListener {
    /** A scene of the selector was tapped: its key and label, with the last chosen pay service. */
    void onSceneItemClicked(String payService, String key, String tag);

    /** A direction was tapped: its pay service, the scene it switches to and its direction. */
    void onFangWeiSelected(String payService, String scene, String fangWei);

    /** The selector settled on a scene. */
    void onSceneSelected(String payService, String scene);
}
