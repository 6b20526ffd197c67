/*
 * Drives a guide scene: a tree of GuideNode objects under a root group plus a flat list of drawn
 * elements, all timed by one Handler. The public constructor runs that handler on its own
 * HandlerThread, which holds back every message except start until started is true. Start is
 * accepted only once both the min and max element counts are positive; it gives the root this
 * controller and attaches its children. After that, reset messages tick the tree, run onFinished
 * between pre- and post-update, and reschedule themselves every delay milliseconds while delay is
 * not -1.
 */
package app.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuideController implements Handler.Callback {
    private static final int MSG_TICK = 1000;
    private static final int MSG_RESET = 1001;
    private static final int MSG_START = 1002;
    private static final int MSG_STOP = 1003;

    private RootElementGroup root;
    private List<Element> elements;
    private HashMap<String, Object> attributes;
    private int maxElements;
    private int minElements;
    private boolean started = false;

    /**
     * -1 means no repeating reset; any value above -1, including 0, makes each reset queue the
     * next one.
     */
    private int delay = -1;

    private Context context;
    private int width;
    private int height;
    private int backgroundColor;
    private Handler handler;
    private boolean useMainThread;

    private class RootElementGroup extends ElementGroup {

        @Override
        protected void onAttach() {
            super.onAttach();
            for (int i = 0; i < getChildren().size(); i++) {
                // Attaches children added before the controller existed, which attachChild skipped
                // because the root had no controller yet.
                attachChild(getChildren().get(i));
            }
        }
    }

    public GuideController() {
        this(false);
    }

    private GuideController(boolean useMainThread) {
        this.useMainThread = useMainThread;
        initGuide();
    }

    private void initGuide() {
        root = new RootElementGroup();
        elements = new ArrayList<>();
        if (useMainThread) {
            handler = new Handler(Looper.getMainLooper(), this);
        } else {
            HandlerThread handlerThread = new HandlerThread("guideThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this) {
                @Override
                public void dispatchMessage(Message msg) {
                    // Until started, messages other than the start message are re-queued
                    if (!started && MSG_START != msg.what) {
                        // The first deferral stores the message's own time minus one in atTime;
                        // later copies reuse that value, so a held-back message keeps one fixed
                        // target time however often it is re-queued.
                        long time = msg.getData().getLong("atTime", msg.getWhen() - 1);
                        // A copy is sent because the dispatched message itself is recycled by the
                        // Looper once dispatch returns.
                        Message m = Message.obtain(msg);
                        m.getData().putLong("atTime", time);
                        sendMessageAtTime(m, time);
                    } else {
                        super.dispatchMessage(msg);
                    }
                }
            };
        }
    }

    public void clearElements() {
        elements.clear();
    }

    public void resetGuide() {
        root.onDestroy();
        root.clearChildren();
        clearElements();
        clearAttributes();
        // Only queued reset messages are removed; ticks and stop messages already queued still run
        // against the emptied root.
        handler.removeMessages(MSG_RESET);
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    /** The size of the view the scene draws into. */
    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Filled behind the shapes on each draw. */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setDelay(int delay) {
        // Scheduling happens only while started and no reset is queued; the new delay is stored
        // afterwards, so the scheduling uses the argument directly.
        if (!hasPendingMessage() && started) {
            if (delay > 0) {
                resetAndSend(delay, MSG_RESET);
            } else {
                // A non-positive delay sends one tick and one stop message at once; the stop
                // branch does not queue further resets.
                scheduleRestart(0);
            }
        }
        this.delay = delay;
    }

    protected void setMaxElements(int maxElements) {
        this.maxElements = maxElements;
    }

    protected void setMinElements(int minElements) {
        this.minElements = minElements;
    }

    /** Set by a node before it adds its elements: the number of elements its scene holds at most. */
    public void setElementCount(int count) {
        // Only the maximum is set; start still needs setMinElements to give a positive minimum.
        setMaxElements(count);
    }

    public void insertNode(int node, GuideNode m) {
        // The node argument is a delay in milliseconds; when it runs, the node replaces the first
        // child of the root, or becomes it if the root is empty.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                root.setChildAt(0, m);
            }
        }, node);
    }

    public void appendNode(GuideNode m) {
        insertNode(0, m);
    }

    public void addElement(Element element) {
        elements.add(element);
    }

    /** A shape is an element of the scene, drawn in the order added. */
    public void addShape(Element shape) {
        addElement(shape);
    }

    public void clearAttributes() {
        if (attributes != null) {
            attributes.clear();
        }
    }

    protected void drawElements(Canvas cvs) {
        // The background fills the whole canvas first, then elements draw in list order, so later
        // elements cover earlier ones.
        cvs.drawColor(backgroundColor);
        for (int i = 0; i < elements.size(); i++) {
            Element element = elements.get(i);
            element.draw(cvs);
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean rst = true;
        switch (msg.what) {
            case MSG_START:
                synchronized (root) {
                    if (!started) {
                        // Start is silently ignored while either count is zero or less, and
                        // started stays false, so the background handler keeps deferring other
                        // messages.
                        if (getMinElements() > 0 && getMaxElements() > 0) {
                            started = true;
                            root.setController(this);
                            root.onAttach();
                        }
                    }
                }
                break;
            case MSG_RESET:
                if (getDelay() > -1) {
                    resetAndSend(getDelay(), MSG_RESET);
                }
            // A reset also falls into this branch, so every reset runs the pre-update, onFinished
            // and post-update sequence after rescheduling itself.
            case MSG_STOP:
                root.onPreUpdate();
                onFinished();
                root.onPostUpdate();
                break;
            case MSG_TICK:
                root.onTick();
                break;
        }
        return rst;
    }

    // Must be overridden; the base implementation fails
    protected void onFinished() {
        throw null;
    }

    public <T> T getAttribute(String key) {
        return (T) getAttributes().get(key);
    }

    public <T> T getAttributeOrDefault(String key, T defaultValue) {
        // A stored null counts as absent and returns the default.
        return getAttribute(key) != null ? getAttribute(key) : defaultValue;
    }

    /** An extra the page set on the scene (an attribute). */
    public <T> T getExtra(String key) {
        return getAttribute(key);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = getAttribute(key);
        // Unboxing throws ClassCastException if the stored value is not an Integer.
        return value == null ? defaultValue : value;
    }

    public int getDelay() {
        return delay;
    }

    public int getMaxElements() {
        return maxElements;
    }

    public int getMinElements() {
        return minElements;
    }

    public boolean hasPendingMessage() {
        return handler.hasMessages(MSG_RESET);
    }

    public boolean isStarted() {
        return started;
    }

    protected void sendStart() {
        // Uptime 0 is earlier than any queued message, so the start message goes to the head of
        // the queue.
        handler.sendEmptyMessageAtTime(MSG_START, 0);
    }

    protected void stopHandler() {
        handler.removeMessages(MSG_RESET);
        if (!useMainThread) {
            // Only the controller's own HandlerThread is quit; the main Looper is never stopped.
            handler.getLooper().quit();
        }
    }

    protected void stopAll() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(MSG_RESET);
                root.onPause();
            }
        }, 0);
    }

    protected void checkAndShow() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread and starts a reset loop only when no reset or tick is
                // queued, so repeated calls do not create parallel loops.
                if (!handler.hasMessages(MSG_RESET) && !handler.hasMessages(MSG_TICK)) {
                    sendDelayedMessage(0, MSG_RESET);
                    root.onResume();
                }
            }
        }, 0);
    }

    protected boolean onTouch(MotionEvent me) {
        return root.handleTouch(me);
    }

    public boolean postDelayed(Runnable run, long delay) {
        return handler.postDelayed(run, delay);
    }

    private void scheduleRestart(int delay) {
        resetAndSend(delay, MSG_STOP);
    }

    private void sendDelayedMessage(int delay, int msg) {
        Message rst = new Message();
        rst.what = msg;
        handler.sendMessageDelayed(rst, delay);
    }

    private void resetAndSend(int delay, int msg) {
        sendTick(0);
        // The tick is queued first with zero delay, so with delay 0 it runs before the message
        // queued at the same time.
        sendDelayedMessage(delay, msg);
    }

    private HashMap<String, Object> getAttributes() {
        if (attributes == null) attributes = new HashMap<>();
        return attributes;
    }

    public void setAttribute(String key, Object attribute) {
        getAttributes().put(key, attribute);
    }

    private void sendTick(int delay) {
        Message rst = new Message();
        rst.what = MSG_TICK;
        handler.sendMessageDelayed(rst, delay);
    }

}
