/*
 * Each frame locks the surface, paints it black, stretches the background over it and draws the
 * smoke puffs, then reposts itself 50 ms later while visible. A surface change reloads the
 * background from the saved benposition, falling back to main_bg, and reloads the smoke bitmap.
 * The live puffs and the pool of finished ones are fields of the LiveWallpaper service.
 */
package omc.mmc.benmingfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Iterator;

import omc.mmc.R;
import omc.mmc.benmingfo.view.SmogSprite;

/** Draws the chosen buddha with smoke rising in front of it, about 20 frames a second while visible. */
class WallpaperEngine extends WallpaperService.Engine {
    private final LiveWallpaper service;
    private final Resources resources;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable drawFrame = this::drawFrame;
    private Bitmap background;
    private Bitmap smog;
    private boolean visible;

    WallpaperEngine(LiveWallpaper service, Resources resources) {
        service.super();
        this.service = service;
        this.resources = resources;
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LiveWallpaper.screenWidth = width;
        LiveWallpaper.screenHeightStatic = height;
        // -1 means nothing was saved; that value, and any index outside pageIcons, falls back to
        // main_bg.
        int position = service.getSharedPreferences("benmingfo", Context.MODE_PRIVATE).getInt("benposition", -1);
        // A BaseActivity is built here only to read its pageIcons table.
        BaseActivity icons = new BaseActivity();
        background = BitmapFactory.decodeResource(resources, position >= 0 && position < icons.pageIcons.length
                ? icons.pageIcons[position] : R.drawable.main_bg);
        smog = BitmapFactory.decodeResource(resources, R.drawable.smog);
        drawFrame();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        // Removing the pending frame first keeps a hide-then-show sequence from running two frame
        // loops at once.
        handler.removeCallbacks(drawFrame);
        if (visible) drawFrame();
    }

    @Override
    public void onDestroy() {
        visible = false;
        handler.removeCallbacks(drawFrame);
        super.onDestroy();
    }

    private void drawFrame() {
        SurfaceHolder holder = getSurfaceHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            try {
                canvas.drawColor(Color.BLACK);
                // A null source rect draws the whole bitmap, scaled to the canvas size without
                // keeping its aspect ratio.
                if (background != null) canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                if (smog != null) drawSmog(canvas);
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
        // The repost happens even when the canvas could not be locked, so drawing is retried every
        // 50 ms.
        if (visible) handler.postDelayed(drawFrame, 50);
    }

    private void drawSmog(Canvas canvas) {
        // At most one puff is added per frame, until maxColumns puffs are alive.
        if (service.smogList.size() < service.maxColumns) {
            SmogSprite sprite = service.smogPool.isEmpty() ? new SmogSprite() : service.smogPool.remove(0);
            // Puffs start at the horizontal centre, 80% of the way down: on a 1080×1920 surface
            // that is (540, 1536).
            sprite.reset(canvas.getWidth() / 2f, canvas.getHeight() * 0.8f);
            service.smogList.add(sprite);
        }
        for (Iterator<SmogSprite> it = service.smogList.iterator(); it.hasNext(); ) {
            SmogSprite sprite = it.next();
            if (sprite.step()) {
                sprite.draw(canvas, smog);
            } else {
                it.remove();
                // Faded puffs go back to the pool for reuse instead of being dropped.
                service.smogPool.add(sprite);
            }
        }
    }
}
