// Helper shared by the ad network stand-ins in stubs/ (not a third-party class): main-thread posts and placeholder views.
package adstub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStub {

    /** Tag of the close / skip control of every placeholder, for runs and tests that close an ad. */
    public static final String CLOSE_TAG = "adstub_close";
    /** A splash placeholder dismisses itself this long after it is shown, as a real splash does. */
    public static final long SPLASH_MS = 3000;

    private AdStub() {
    }

    /** Answers later on the main thread, never synchronously. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Answers a load later on the main thread: onLoaded when the ad has a unit id, else onFailed. */
    public static void load(boolean hasUnitId, Runnable onLoaded, Runnable onFailed) {
        post(hasUnitId ? onLoaded : onFailed);
    }

    /** A coloured placeholder naming the ad; with a close control (text closeText) when onClose is not null. */
    public static FrameLayout view(Context context, String label, int color, String closeText, final Runnable onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(color);
        root.setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText(closeText);
            close.setTextColor(Color.WHITE);
            close.setTag(CLOSE_TAG);
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose.run();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return root;
    }

    /** Runs r (posted) once, when the view is on screen (attached to a window). */
    public static void whenShown(final View view, final Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A full-screen ad over the activity's content: onShown runs (posted) at once; its close control removes it and runs onClose. */
    public static void overlay(Activity activity, String label, int color, Runnable onShown, final Runnable onClose) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View[] holder = new View[1];
        holder[0] = view(activity, label, color, "关闭", new Runnable() {
            @Override
            public void run() {
                content.removeView(holder[0]);
                onClose.run();
            }
        });
        holder[0].setClickable(true);
        content.addView(holder[0], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        post(onShown);
    }

    /** A splash placeholder: dismissed once, by its skip control or SPLASH_MS after it is shown. */
    public static FrameLayout splash(Context context, String label, int color, final Runnable onSkip, final Runnable onTimeOver) {
        final boolean[] done = new boolean[1];
        FrameLayout view = view(context, label, color, "跳过", new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    onSkip.run();
                }
            }
        });
        whenShown(view, new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!done[0]) {
                            done[0] = true;
                            onTimeOver.run();
                        }
                    }
                }, SPLASH_MS);
            }
        });
        return view;
    }
}
