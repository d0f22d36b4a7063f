/*
 * Splash screen that shows one image centred on black, then swaps itself for the next screen. init
 * loads the image and starts a thread whose run sleeps for displayMillis (2000 ms) and then calls
 * replace. An interruption only cuts the wait short.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Basic loading screen. Shows an image for a period of time.
 */
public final class LoadingScreen extends BaseScreen implements Runnable {
	
	private String imageName;
	private Image splashImage;
	private long displayMillis = 2000;
	private Thread loaderThread;
	private BaseScreen nextScreen;
	
	/**
	 * @param nextScreen run next screen
	 * @param imageName image to show
	 */
	public LoadingScreen(BaseScreen nextScreen, String imageName) {
		this.nextScreen = nextScreen;
		this.imageName = imageName;
	}

	public final void run() {
		try{
			Thread.sleep(displayMillis);
		}catch (InterruptedException e){
			e.printStackTrace();
		}
		ScreenNavigator.getInstance().replace(nextScreen);
	}
	
	public final void init() {
		splashImage = ImageCache.loadImage(imageName);
		loaderThread = new Thread(this);
		loaderThread.start();
	}
	
	public final void render(Graphics graphics, boolean repaintAll) {
		// Drawing happens only on full repaints; partial repaints leave the splash untouched.
		if (repaintAll) {
			graphics.setColor(0x00000000);
			graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			graphics.drawImage(splashImage, canvas.getWidth()/2, canvas.getHeight()/2,
					Graphics.VCENTER | Graphics.HCENTER);

		}
	}
	
	public final void setActive(boolean active) {
	}
	
	public final void update() {
	}
	
	public final void release() {
		// Only the image is dropped; the thread keeps running until its replace call.
		splashImage = null;
	}
}
