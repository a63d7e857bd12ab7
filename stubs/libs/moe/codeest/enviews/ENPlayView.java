// Stand-in for ENViews' ENPlayView (shipped with GSYVideoPlayer): a play/pause button that draws its state.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    public static int STATE_PLAY = 1;
    public static int STATE_PAUSE = 0;
    private int currentState = STATE_PAUSE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ENPlayView(Context context) { this(context, null); }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
    }

    public int getCurrentState() { return currentState; }

    public void play() { currentState = STATE_PLAY; invalidate(); }

    public void pause() { currentState = STATE_PAUSE; invalidate(); }

    /**
     * This stub swaps between the two shapes at once, in one fixed colour, whereas the library
     * animates the change between play and pause.
     */
    @Override protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (currentState == STATE_PLAY) {
            canvas.drawRect(w * 0.3f, h * 0.25f, w * 0.43f, h * 0.75f, paint);
            canvas.drawRect(w * 0.57f, h * 0.25f, w * 0.7f, h * 0.75f, paint);
        } else {
            Path p = new Path();
            p.moveTo(w * 0.35f, h * 0.25f);
            p.lineTo(w * 0.75f, h * 0.5f);
            p.lineTo(w * 0.35f, h * 0.75f);
            p.close();
            canvas.drawPath(p, paint);
        }
    }
}
