/*
 * Renders a talisman wallpaper as layered bitmap elements on a guide and animates some of them on
 * every tick. onCreate sets the element count and calls loadImages. That method configures the
 * shared text paint, then adds the backgrounds and the talisman bitmap, writing the user label
 * onto the talisman first through drawLabel, drawLabelLines, buildLabelText and drawText. When
 * isJiachi is true it also adds a pulsing glow sprite and 40 rising dot sprites. onTick then calls
 * updateGlow and updateDots, and both return at once unless loadImages created those sprites.
 */
package dalroza.wallpaper;

import app.guide.BitmapElement;
import app.guide.GuideNode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.Random;

import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.util.Prefs;
import oms.mmc.util.UrlBuilder;

public class DalroZaWallpaper extends GuideNode implements Prefs {
	/**
	 * Supplies the drawables through getContextResources, while the font and text size come from
	 * getContext().
	 */
	private Context context;
	private LingFu dalroZa;
	
	/**
	 * Both stay null unless loadImages reaches the isJiachi branch, so the update methods check
	 * for null.
	 */
	private BitmapElement glowSprite = null;
	private BitmapElement[] dotSprites = null;
	/**
	 * Shared by all text measuring and drawing; its typeface, colour and size are only set in
	 * loadImages, so charWidth and lineHeight give the intended values only after that.
	 */
	private Paint paint = new Paint(); 
	
	public DalroZaWallpaper(Context context, LingFu dalroZa) {
		this.context = context;
		this.dalroZa = dalroZa;
	}

	/**
	 * Draws onto the given bitmap in place and returns the same bitmap; Canvas(Bitmap) requires a
	 * mutable bitmap.
	 */
	private Bitmap drawLabel(Bitmap bitmap, UserLabel userLabel) {
		Canvas canvas = new Canvas(bitmap);
		// A fully transparent colour in the default source-over mode leaves the existing pixels,
		// so the talisman stays under the text.
		canvas.drawColor(0);
		drawLabelLines(canvas, bitmap, userLabel);
		canvas.save();
		canvas.restore();
		return bitmap;
	}

	private void drawLabelLines(Canvas canvas, Bitmap bitmap, UserLabel userLabel) {
		float StartX = 13.0F;
		float StartY = 0;
		float fontSpace = 7.0F;
		float charWidth = charWidth();
		
		// The first label's columns start 13 px in from the right edge and are laid out leftward
		// from there.
		float xOffset = bitmap.getWidth() - StartX;
		float yOffset = StartY;
		
		String line1 = buildLabelText(userLabel);
		if (!TextUtils.isEmpty(line1)) {
			drawText(canvas, bitmap, line1, xOffset, yOffset);
			
			// 第二行
			UserLabel label1 = userLabel.next;
			if (label1 != null) {
				String line2 = buildLabelText(label1);
				if (!TextUtils.isEmpty(line2)) {
					// num counts the non-empty name, time and addr of the next label, so that
					// label's last column ends at StartX: with num 3 and charWidth 20, x = 2*7 +
					// 3*20 + 13 = 87, and drawText places its columns at 67, 40 and 13.
					int num = TextUtils.isEmpty(userLabel.next.name)?0:1;
					num += TextUtils.isEmpty(userLabel.next.time)?0:1;
					num += TextUtils.isEmpty(userLabel.next.addr)?0:1;
					drawText(canvas, bitmap, line2, (num-1)*fontSpace+charWidth*num+StartX, yOffset);
				}
			}
		}
		
	}
	
	/**
	 * Writes one character per row, top to bottom, in columns that move leftward; x is the right
	 * edge of the first column.
	 */
	private void drawText(Canvas canvas, Bitmap bitmap, String text, float x, float y) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontlineHeight = lineHeight(); 
		float font_space = 7.0F;
		float padding = 13.0F;
		char[] c = text.toCharArray();
		float wcharwidth = 0;
		for (int i = 0; i < c.length; i++) {
			String word = String.valueOf(c[i]);
			// 初始化标尺
			if (wcharwidth == 0) {
				// The first character fixes the width of every column, and x shifts left by that
				// width so the glyph ends at the given x.
				wcharwidth = paint.measureText(word);
				x = x-wcharwidth;
			}
			if ("\n".equals(word)) {
				y = 0;
				x-=font_space+wcharwidth;
				continue;
			}
			// A space, or the first character of a column, adds only the 13 px padding instead of
			// a full line height.
			if (" ".equals(word)) {
				y+=padding;
			} else {
				if (y == 0) {
					y+=padding;
				} else {
					y+=fontlineHeight;
				}
			}
			// Past the bitmap height plus one line and the padding, text wraps to a new column
			// starting 8 dp plus one line from the top.
			if (y > bitmap.getHeight()+fontlineHeight+padding) {
				y = UrlBuilder.dipToPx(context, 8.0F) + fontlineHeight;
				x-=font_space+wcharwidth;
			}
			// ascent is negative, so subtracting it puts the top of the glyph at y.
			canvas.drawText(word, x, y-fm.ascent, paint);
		}
	}

	/**
	 * For example, ascent -18.5 and descent 4.2 give 22.7, which is rounded up to 23.
	 */
	private float lineHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.ascent);
	}

	private float charWidth() {
		return paint.measureText("字");
	}

	Random random = new Random(); 
	/**
	 * Every tick moves each dot up 1 px; once a dot's center is above the top edge, it has a
	 * one-in-five chance per tick to respawn at the bottom with a random x and an alpha from 100
	 * to 255.
	 */
	private void updateDots() {
		if (dotSprites == null) {
			return;
		}
		for(int i = 0; i < dotSprites.length; i++) {
			float[] xy = dotSprites[i].getCenter();
			if(xy[1] < 0 && random.nextInt(5) == 0) {
				dotSprites[i].centerVertically(getGuide().getHeight());
				dotSprites[i].centerHorizontally(random.nextInt(getGuide().getWidth()));
				dotSprites[i].setAlpha(random.nextInt(156)+100);
			} else {
				dotSprites[i].translate(0, -1);
			}
		}
	}
	
	/**
	 * Moves alpha by 5 per tick and keeps it in the sprite's attributes: it rises from 5, turns
	 * once it exceeds 254, and falls until it goes below 0; the casts need the Integer and Boolean
	 * stored by loadImages.
	 */
	private void updateGlow() {
		if (glowSprite == null) {
			return;
		}
		int alpha = (Integer) glowSprite.getAttribute("alpha");
		boolean isAdd = (Boolean) glowSprite.getAttribute("isAdd");

		if(alpha > 254 && isAdd) isAdd = false;
		if (alpha < 0 && !isAdd) isAdd = true;
		if (isAdd) {
			alpha += 5;
		} else {
			alpha -= 5;
		}
		glowSprite.setAttribute("alpha", alpha);
		glowSprite.setAttribute("isAdd", isAdd);
		glowSprite.setAlpha(alpha);
	}
	
	/**
	 * Sets up the text paint first, because drawLabel measures and draws with it. Elements are
	 * then added in a fixed order: default background, optional second background, talisman, glow, dots.
	 */
	private void loadImages() {
		Typeface font = null;
		String fontName = getContext().getString(R.string.fy_font);
		if (!TextUtils.isEmpty(fontName)) {
			font = Typeface.createFromAsset(getContext().getAssets(), fontName);
		}
		if (font != null) {
			paint.setTypeface(font);
		}
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        int fontSize = getContext().getResources().getDimensionPixelSize(R.dimen.fy_wallpager_font_size);
        paint.setTextSize(fontSize);

		Bitmap b = BitmapFactory.decodeResource(getContextResources(),R.drawable.fy_dalroza_default);
		BitmapElement back=new BitmapElement(Bitmap.createScaledBitmap(b, getGuide().getWidth(), getGuide().getHeight(), true));
		getGuide().addElement(back);
		b.recycle();
		// 加背景
		if (this.dalroZa.isJiachi() || this.dalroZa.isKaiguang()) {
			b = BitmapFactory.decodeResource(getContextResources(),R.drawable.fy_dalroza_bck_jia);
			getGuide().addElement(new BitmapElement(Bitmap.createScaledBitmap(b, getGuide().getWidth(), getGuide().getHeight(), true)));
			b.recycle();
		}
		
		// When createFuBitmap returns null, no talisman, glow or dots are added.
		b = FuCache.createFuBitmap(getContext(), dalroZa);
		if (b != null) {
			UserLabel userlabel = dalroZa.userLabel;
			// jiaRen alone does not trigger the label.
			if (userlabel != null 
					&& (!TextUtils.isEmpty(userlabel.name) 
							|| !TextUtils.isEmpty(dalroZa.userLabel.addr)
							|| !TextUtils.isEmpty(dalroZa.userLabel.time))) {
				b = drawLabel(b, dalroZa.userLabel);
			}
			Bitmap label = Bitmap.createScaledBitmap(b, getGuide().getWidth(), getGuide().getHeight(), true);
			getGuide().addElement(new BitmapElement(label));
			b.recycle();

			if (dalroZa.isJiachi()) {
				b = BitmapFactory.decodeResource(getContextResources(),R.drawable.fy_dalroza_light_wai);
				glowSprite = new BitmapElement(Bitmap.createScaledBitmap(b, getGuide().getWidth(), getGuide().getHeight(), true));
				glowSprite.setAttribute("alpha", 5);
				glowSprite.setAttribute("isAdd", true);
				getGuide().addElement(glowSprite);
				b.recycle();
				
				// All 40 dots share this one decoded bitmap, so it is not recycled.
				b = BitmapFactory.decodeResource(getContextResources(),R.drawable.fy_dot);
				dotSprites = new BitmapElement[40];
				for (int i = 0; i < dotSprites.length; i++) {
					dotSprites[i] = new BitmapElement(b);
					
					// The ratio ranges from 0.3 to 0.8 in steps of 0.1.
					float ratio = (random.nextInt(6)+3)*.1f;

					dotSprites[i].setAlpha(random.nextInt(156)+100);
					dotSprites[i].scale(ratio, ratio);
					dotSprites[i].centerHorizontally(random.nextInt(getGuide().getWidth()));
					dotSprites[i].centerVertically(random.nextInt(getGuide().getHeight()));
					getGuide().addElement(dotSprites[i]);
				}
			}
		}
		
	}
	
	protected Resources getContextResources() {
		return context.getResources();
	}

	/**
	 * Joins the non-empty fields as label-value pieces separated by newlines, in the order name,
	 * jiaRen, time, addr. With only name "A" and addr "B" set, the result is labelName + " A\n" +
	 * labelAddr + " B", which drawText lays out as two columns; with all four fields empty it
	 * returns "".
	 */
	private String buildLabelText(UserLabel userLabel) {
		String uText = "";
		if (!TextUtils.isEmpty(userLabel.name)) {
			uText = userLabel.labelName + " " + userLabel.name;
		}
		if (!TextUtils.isEmpty(userLabel.jiaRen)) {
			uText += (TextUtils.isEmpty(uText)?"":"\n") + "家人 " + userLabel.jiaRen;
		}
		if (!TextUtils.isEmpty(userLabel.time)) {
			uText += (TextUtils.isEmpty(uText)?"":"\n") + userLabel.labelTime + " " + userLabel.time;
		}
		if (!TextUtils.isEmpty(userLabel.addr)) {
			uText += (TextUtils.isEmpty(uText)?"":"\n") + userLabel.labelAddr + " " + userLabel.addr;
		}
		return uText;
	}

    @Override
    protected void onCreate() {
        super.onCreate();
        getGuide().setElementCount(40);
        // loadImages scales every layer to the guide's size, so it runs after super.onCreate().
        loadImages();
    }

    @Override
    protected void onTick() {
        super.onTick();

        updateGlow();
        updateDots();
    }
}
