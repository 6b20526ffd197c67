/*
 * Draws an animated page-curl on an OpenGL surface using three CurlPage objects, which hold the
 * left, right and curling page roles and are registered with a CurlRenderer. A touch down picks a
 * turn direction and calls turnPage, which swaps the page objects and re-adds them to the
 * renderer. Each move calls updateCurl, which turns the touch point into a curl position,
 * direction and radius. Touch up or cancel starts a timed settle that animateFrame drives to an
 * edge, then swaps the page roles back and adjusts currentIndex. The view renders only when dirty,
 * so every state change ends in requestRender.
 */
package com.leon.widget.curl;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CurlView extends GLSurfaceView implements CurlCallback {
	
	/**
	 * While this is null, onTouchEvent hands every event to super and setViewSize places no pages.
	 */
	private PageProvider pageProvider;
	private CurlListener listener;
	
	private int curlMode = 1; //1:单页; 2:多页
	/**
	 * When false, the left page is never added to the renderer, and a finished left settle also
	 * removes the page that lands on the left.
	 */
	private boolean keepBackPage = true;
	
	/**
	 * 		/\  /\
	 *    1/  \/  \  2
	 *    L   M   R
	 */
	private int curlState = 0;	
	/**
	 * Changes only when a settle completes a turn: down by one after a left turn, up by one after
	 * a right turn. It also bounds which turns a touch down may start.
	 */
	private int currentIndex = 0; 
	/**
	 * When false, a right turn is refused once currentIndex reaches getPageCount() - 1.
	 */
	private boolean allowLastPageCurl = true;
	
	private int viewWidth = -1;
	private int viewHeight = -1;

	private PointF dragOrigin = new PointF(); 		 //拖拽点的起始位置
	private CurlDragState dragState  = new CurlDragState();  //触点状态
	
	private PointF curlPosition = new PointF(); 	//卷曲点
	private PointF curlDirection = new PointF(); 	//卷曲点方向
	
	private boolean isAnimating = false;
	
	//实现动画过渡
	private PointF animStartPoint = new PointF();		//动画起始触点
	private PointF animEndPoint = new PointF();			//动画结束触点
	private long animStartTime;
	private long animDuration = 300; 						//动画周期（ms）
	/**
	 * Set on release: 2 settles the curl onto the right page rect, 1 onto the left side.
	 */
	private int animDirection;
	
	/**
	 * When false, onTouchEvent uses a fixed pressure of 0.8, so the curl radius is a fifth of
	 * pageWidth/3.
	 */
	private boolean usePressure = false;
	private CurlRenderer renderer;
	
	private CurlPage leftPage;
	private CurlPage rightPage;
	private CurlPage curlingPage;
	
		
	public CurlView(Context context, AttributeSet attr) {
		super(context,attr);
		renderer = new CurlRenderer(this);
		setRenderer(renderer);
		// Nothing redraws until requestRender is called, which is why every path that changes the
		// curl asks for it.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		leftPage = new CurlPage();
		rightPage = new CurlPage();
		curlingPage = new CurlPage();
		// The left page is drawn mirrored and the right page is drawn normally.
		leftPage.setFlipped(true);
		rightPage.setFlipped(false);
	}
	
	/*
	 * 翻页
	 * dir: 0 无卷曲； 1 左翻页；2 右翻页
	 */
	private void turnPage(int dir){
		// Each case first removes all three pages from the renderer, so each one is added back at
		// most once, in its new role.
		switch (dir) {
		case 1: {
			
			renderer.removePage(leftPage);
			renderer.removePage(rightPage);
			renderer.removePage(curlingPage);
			
			// the former left page becomes the curling page
			CurlPage page = leftPage;
			// The spare curling object takes the left slot. It is refilled and shown only when
			// currentIndex > 1, and only if keepBackPage is set.
			leftPage = curlingPage;
			curlingPage = page;

			//滑到边或特定页数
			if (currentIndex > 1) {
				leftPage.setBitmap(pageProvider.getBitmap());
				leftPage.setRect(renderer.getPageRect(1));
				leftPage.setFlipped(true);
				leftPage.update();
				if(keepBackPage)
					renderer.addPage(leftPage);
			}
			
			// The right page keeps its content and is re-added only while currentIndex is below
			// the page count.
			if (currentIndex < pageProvider.getPageCount()) {
				rightPage.setRect(renderer.getPageRect(2));
				rightPage.update();
				renderer.addPage(rightPage);
			}
			
			// In single-page mode a left turn curls an unflipped page over the right rect. In
			// two-page mode it starts flipped on the left rect.
			if (curlMode == 1) {
				curlingPage.setRect(renderer.getPageRect(2));
				curlingPage.setFlipped(false);
			}else {
				curlingPage.setRect(renderer.getPageRect(1));
				curlingPage.setFlipped(true);
			}
			curlingPage.update();
			renderer.addPage(curlingPage);
			
			curlState = 1;
			break;
		}
		case 2: {
			
			renderer.removePage(leftPage);
			renderer.removePage(rightPage);
			renderer.removePage(curlingPage);

			// the former right page becomes the curling page
			CurlPage page = rightPage;
			rightPage = curlingPage;
			curlingPage = page;

			// The left page is re-added only when a page has already been turned, and only if
			// keepBackPage is set.
			if (currentIndex > 0) {
				leftPage.setRect(renderer.getPageRect(1));
				leftPage.update();
				if(keepBackPage)
					renderer.addPage(leftPage);
			}

			// A new right page is loaded only when another page follows the current one; otherwise
			// the right slot stays empty under the curl.
			if (currentIndex < pageProvider.getPageCount() - 1) {
				rightPage.setBitmap(pageProvider.getBitmap());
				rightPage.setRect(renderer.getPageRect(2));
				rightPage.setFlipped(false);
				rightPage.update();
				renderer.addPage(rightPage);
			}
			
			curlingPage.setRect(renderer.getPageRect(2));
			curlingPage.setFlipped(false);
			curlingPage.update();
			renderer.addPage(curlingPage);
			curlState = 2;
			break;
		}
		default:
			break;
		}
	}
	
	
	/**
	 * Radius example: with pageWidth 300 and pressure 0.8, radius = 100 * 0.2 = 20. A pressure of
	 * 1 or more flattens the radius to 0.
	 */
	private void updateCurl(CurlDragState dragState) {

		/**
		 * 主要实现3种效果：
		 *  	1. 贴在边
		 *  	2. 边上翘
		 *  	3. 贴 页
		 *  根据 触点位置： 翘边、贴边、贴页
		 */
		double radius = renderer.getPageRect(2).width() / 3;
		
		radius = radius * Math.max(1f - dragState.pressure, 0f);
		curlPosition.set(dragState.position);
		// Right turns and two-page left turns measure the drag from dragOrigin. curlLen = radius *
		// π is the length of page wrapped around the half-turn.
		if (curlState == 2 || (curlState == 1 && curlMode == 2)) {
			// curl位置计算
			curlDirection.x = curlPosition.x - dragOrigin.x;
			curlDirection.y = curlPosition.y - dragOrigin.y;
			float dist = (float) Math.sqrt(curlDirection.x * curlDirection.x
					+ curlDirection.y * curlDirection.y);
			float pageWidth = renderer.getPageRect(2).width();
			double curlLen = radius * Math.PI;
			// Near a full two-page drag the curl shrinks to fit. For example, with pageWidth 300
			// and radius 20, curlLen is about 62.8; at dist 560 (more than 537.2), curlLen becomes
			// 40 and radius about 12.7.
			if (dist > 2 * pageWidth - curlLen) {
				curlLen = Math.max(2 * pageWidth - dist, 0);
				radius = curlLen / Math.PI;
			}
			// On long drags the curl line sits halfway between the origin and the touch. In
			// single-page mode only y is pulled back, and the radius is capped by the distance to
			// the page's left edge.
			if (dist >= curlLen) {
				double translate = (dist - curlLen) / 2;
				if (curlMode == 2) {
					curlPosition.x -= curlDirection.x * translate / dist;
				} else {
					float leftX = renderer.getPageRect(2).left;
					radius = Math.max(Math.min(curlPosition.x - leftX, radius), 0);
				}
				curlPosition.y -= translate * curlDirection.y / dist;
			} else {
				// On short drags the fold is pushed ahead of the finger by radius *
				// sin(π·sqrt(dist/curlLen)). This is 0 at dist 0 and at curlLen, and equals the
				// full radius at dist = curlLen/4.
				double angle = Math.PI * Math.sqrt(dist / curlLen);
				double translate = radius * Math.sin(angle);
				curlPosition.x += curlDirection.x * translate / dist;
				curlPosition.y += translate * curlDirection.y / dist;
			}
		} else if (curlState == 1) {
			float leftX = renderer.getPageRect(2).left;
			radius = Math.max(Math.min(curlPosition.x - leftX, radius), 0);
			float rightX = renderer.getPageRect(2).right;
			curlPosition.x -= Math.min(rightX - curlPosition.x, radius);
			curlDirection.x = curlPosition.x + dragOrigin.x;
			curlDirection.y = curlPosition.y - dragOrigin.y;
		}
		
		// 贴边位置计算(尾合)
		PointF curlPos = curlPosition;
		PointF curlDir = curlDirection;
		// The fold is kept inside the page. If the fold line would leave through the top or
		// bottom, the direction is replaced by one perpendicular to the segment from the curl
		// point to that corner, so the fold pivots on the corner.
		if (curlState == 2 || (curlState == 1 && curlMode == 1)) {
			RectF pageRect = renderer.getPageRect(2);
			// A curl point at or past the right edge means no visible fold, so the page is drawn
			// flat.
			if (curlPos.x >= pageRect.right) {
				curlingPage.update();
				requestRender();
				return;
			}
			if (curlPos.x < pageRect.left) {
				curlPos.x = pageRect.left;
			}
			if (curlDir.y != 0) {
				float intersectY = curlPos.y + (curlPos.x - pageRect.left)
						* curlDir.x / curlDir.y;
				if (curlDir.y < 0 && intersectY < pageRect.top) {
					curlDir.x = curlPos.y - pageRect.top;
					curlDir.y = pageRect.left - curlPos.x;
				} else if (curlDir.y > 0 && intersectY > pageRect.bottom) {
					curlDir.x = pageRect.bottom - curlPos.y;
					curlDir.y = curlPos.x - pageRect.left;
				}
			}
		} else if (curlState == 1) {
			// A two-page left turn mirrors the same rules on the left rect, using its right edge
			// as the spine.
			RectF pageRect = renderer.getPageRect(1);
			if (curlPos.x <= pageRect.left) {
				curlingPage.update();
				requestRender();
				return;
			}
			if (curlPos.x > pageRect.right) {
				curlPos.x = pageRect.right;
			}
			if (curlDir.y != 0) {
				float intersectY = curlPos.y + (curlPos.x - pageRect.right)
						* curlDir.x / curlDir.y;
				if (curlDir.y < 0 && intersectY < pageRect.top) {
					curlDir.x = pageRect.top - curlPos.y;
					curlDir.y = curlPos.x - pageRect.right;
				} else if (curlDir.y > 0 && intersectY > pageRect.bottom) {
					curlDir.x = curlPos.y - pageRect.bottom;
					curlDir.y = pageRect.right - curlPos.x;
				}
			}
		}

		// The direction is normalised before curling. A zero-length direction cannot be
		// normalised, so the page is drawn flat instead.
		double dist = Math.sqrt(curlDir.x * curlDir.x + curlDir.y * curlDir.y);
		if (dist != 0) {
			curlDir.x /= dist;
			curlDir.y /= dist;
			curlingPage.curl(curlPos, curlDir, radius);
		} else {
			curlingPage.update();
		}

		requestRender();
	}

	
	@Override
	public final void animateFrame() {
		
		// Does nothing until onTouchEvent starts a settle on release.
		if (isAnimating) {
			long currTime = System.currentTimeMillis();
			//动画结束
			if (currTime >= animStartTime + animDuration) {
				// The curling page lands flat on the right. The old right page object, taken out
				// of the renderer, becomes the spare curling page. Only a left turn that reached
				// the right counts as turning back a page.
				if (animDirection == 2) {
					CurlPage oldCurlingPage = curlingPage;
					CurlPage newCurlingPage = rightPage;
					
					oldCurlingPage.setRect(renderer.getPageRect(2));
					oldCurlingPage.setFlipped(false);
					oldCurlingPage.update();
					renderer.removePage(newCurlingPage);
					curlingPage = newCurlingPage;
					rightPage = oldCurlingPage;
					
					if (curlState == 1)
						currentIndex -= 1;

				} else if (animDirection == 1) {

					// The curling page lands flipped on the left. Only a right turn that reached
					// the left completes a forward turn.
					CurlPage oldCurlingPage = curlingPage;
					CurlPage newCurlingPage = leftPage;

					oldCurlingPage.setRect(renderer.getPageRect(1));
					oldCurlingPage.setFlipped(true);
					oldCurlingPage.update();

					renderer.removePage(newCurlingPage);
					if(!keepBackPage)
						renderer.removePage(oldCurlingPage);
					curlingPage = newCurlingPage;
					leftPage = oldCurlingPage;
					
					if (curlState == 2)
						currentIndex += 1;
				}

				curlState = 0;
				isAnimating = false;
				requestRender();

			} else {
				// Eased progress is sqrt(elapsed/duration). For example, after 75 ms of 300 the
				// point is already halfway, so motion starts fast and slows at the end.
				dragState.position.set(animStartPoint);
				float delta = (float) Math.sqrt((currTime - animStartTime)
						/ (double) animDuration);
				dragState.position.x += (animEndPoint.x - animStartPoint.x)
						* delta;
				dragState.position.y += (animEndPoint.y - animStartPoint.y)
						* delta;
				updateCurl(dragState);
			}
		}
	}

	@Override
	public final void setViewSize(int width, int height) {
		
		viewWidth = width;
		viewHeight = height;
		
		if (pageProvider != null) {
			if (viewWidth > 0 && viewHeight > 0) {
				renderer.removePage(leftPage);
				renderer.removePage(rightPage);
				renderer.removePage(curlingPage);
				
				// Page numbers relative to currentIndex: with currentIndex 3, left is 2 and right
				// is 3. During a right turn, curl is 3 and right is 4; during a left turn, curl is
				// 2 and left is 1.
				int page = currentIndex -1;
				int leftPageNumber = page; 
				int rightPageNumber = page +1;
				int curlpageNumber;
				
				if(curlState == 2) {
					curlpageNumber = rightPageNumber;
					rightPageNumber = rightPageNumber + 1;
				} else if (curlState == 1) {
					curlpageNumber = leftPageNumber;
					leftPageNumber = leftPageNumber - 1;
				} else 
					curlpageNumber = -1;
				
				
				// Each page is placed only if its number falls within 0 and getPageCount() - 1.
				if (rightPageNumber >= 0 && rightPageNumber < pageProvider.getPageCount()) {
					rightPage.setBitmap(pageProvider.getBitmap());
					rightPage.setRect(renderer.getPageRect(2));
					rightPage.update();
					renderer.addPage(rightPage);
				}
				
				if (leftPageNumber >= 0 && leftPageNumber < pageProvider.getPageCount()) {
					leftPage.setBitmap(pageProvider.getBitmap());
					leftPage.setRect(renderer.getPageRect(1));
					leftPage.update();
					if(keepBackPage)
						renderer.addPage(leftPage);
				}
				
				if (curlpageNumber >= 0 && curlpageNumber < pageProvider.getPageCount()) {
					curlingPage.setBitmap(pageProvider.getBitmap());
					
					// Right turns and two-page left turns curl over the right rect; a single-page
					// left turn curls over the left rect.
					if (curlState == 2 || (curlState == 1 && curlMode == 2)) {
						curlingPage.setRect(renderer.getPageRect(2));
					} else {
						curlingPage.setRect(renderer.getPageRect(1));
					}
					
					curlingPage.update();
					renderer.addPage(curlingPage);
				}
			}
		}
		requestRender();
	}
	
	@Override
	public final void releasePages(){
		// Only the page objects are reset; currentIndex and curlState keep their values.
		leftPage.reset();
		rightPage.reset();
		curlingPage.reset();
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		requestRender();
		if(listener != null){
			CurlListener curlListener = listener;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches are ignored during a settle, so a new drag cannot start until animateFrame
		// clears isAnimating.
		if (isAnimating || pageProvider == null)
			return super.onTouchEvent(event);

		RectF pageRight = renderer.getPageRect(2);
		RectF pageLeft = renderer.getPageRect(1);

		// 	pressure：0～1

		dragState.position.set(event.getX(), event.getY());
		// All comparisons with pageLeft and pageRight below use the point after
		// renderer.convertPoint has processed it.
		renderer.convertPoint(dragState.position);
 
		if(usePressure)
			dragState.pressure = event.getPressure();
		else
			dragState.pressure = 0.8f;
		
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {

			dragOrigin.set(dragState.position);
			// The drag origin's y is pinned so it does not pass pageRight.top on one side or
			// pageRight.bottom on the other.
			if (dragOrigin.y > pageRight.top) {
				dragOrigin.y = pageRight.top;
			} else if (dragOrigin.y < pageRight.bottom) {
				dragOrigin.y = pageRight.bottom;
			}
			
			// In two-page mode, a touch left of the right page's left edge turns back from
			// pageLeft.left. Any other touch turns forward from pageRight.right.
			if (curlMode == 2) {
				
				if (dragOrigin.x < pageRight.left && currentIndex > 0) {
					dragOrigin.x = pageLeft.left;
					turnPage(1);
				} else if (dragOrigin.x >= pageRight.left && currentIndex < pageProvider.getPageCount()) {
					dragOrigin.x = pageRight.right;
					// With allowLastPageCurl off and the last page showing, the down goes to super
					// and no turn starts.
					if (!allowLastPageCurl
							&& currentIndex >= pageProvider.getPageCount() - 1) {
						return super.onTouchEvent(event);
					}
					turnPage(2);
				}

			} else if (curlMode == 1) {
				
				// In single-page mode the page's midpoint splits left turns from right ones; for a
				// rect from 0 to 300, middleX is 150.
				float middleX= (pageRight.right + pageRight.left)/2;
				
				if (dragOrigin.x < middleX && currentIndex > 0) {
					dragOrigin.x = pageRight.left;
					turnPage(1);
				} else if (dragOrigin.x >= middleX && currentIndex < pageProvider.getPageCount()) {
					dragOrigin.x = pageRight.right;
					if (!allowLastPageCurl
							&& currentIndex >= pageProvider.getPageCount() - 1) {
						return super.onTouchEvent(event);
					}
					turnPage(2);
				}
			}
			// No turn began, for example going back from index 0, so the down is passed on and the
			// curl code is skipped.
			if (curlState == 0) {
				return super.onTouchEvent(event);
			}
		}
		// falls through: the curl follows the touch point right away

		case MotionEvent.ACTION_MOVE: {
			
			updateCurl(dragState);
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			
			// Only a turn in progress is settled. The release point decides whether the page
			// finishes on the right (direction 2) or the left (direction 1).
			if (curlState == 2 || curlState == 1) {

				animStartPoint.set(dragState.position);
				animStartTime = System.currentTimeMillis();
				
				if ((curlMode == 1 
						&& dragState.position.x > (pageRight.left + pageRight.right) / 2)
						|| (curlMode == 2 && dragState.position.x > pageRight.left)) {
					
					// The end point keeps the origin's y, so only x travels to the chosen edge.
					animEndPoint.set(dragOrigin);
					animEndPoint.x = renderer.getPageRect(2).right;
					animDirection = 2;
				} else {
					
					animEndPoint.set(dragOrigin);
					
					// The left target is the left page's edge for right turns or in two-page mode.
					// A single-page left turn settles at the right page's left edge.
					if(curlState == 2 || curlMode == 2){
						animEndPoint.x = pageLeft.left;
					} else {
						animEndPoint.x = pageRight.left;
					}
					animDirection = 1;
				}

				isAnimating = true;
				requestRender();
			}
			break;
		}
		}
		// Returning true keeps move and up events coming for the rest of the gesture.
		return true;
	}

	/**
	 * defStyle is ignored; setup is the same as the two-argument constructor.
	 */
	public CurlView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	@Override
	public void setBackgroundColor(int color) {
		// The color is drawn by the renderer, so the change needs a render request to appear.
		renderer.setBackgroundColor(color);
		requestRender();
	}

	
}
