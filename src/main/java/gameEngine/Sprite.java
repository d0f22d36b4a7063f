package gameEngine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
	
	//system
	private Image[] frames;
	private String imagePath;
	private int frameWidth;
	private int frameHeight;
	
	//playback control
	private int frameIndex;
	private int frameCount;
	private int[] sequence;
	private int sequenceIndex;
	private int elapsed = 0;
	private int delay = 70;
	private boolean playing = false;
	
	public Sprite(String filename) {
		frames = new Image[1];
		frames[0] = ImageUtils.loadImage(filename);
		
		frameWidth = frames[0].getWidth();
		frameHeight = frames[0].getHeight();
		frameIndex = 0;
		
		imagePath = filename;
	}
	
	/**
	 * Slices the sheet row by row, so frame = row * columns + column. For example, a 64x32 sheet
	 * with 16x16 frames gives 4 columns, 2 rows and 8 frames, with frame 5 at (16,16). Pixels
	 * beyond a whole frame are ignored by the integer division.
	 */
	public Sprite(String source, int width, int height) {
		this.imagePath = source;
		frameIndex = 0;
		
		Image original = ImageUtils.loadImage(imagePath);
		int columns = original.getWidth() / width;
		int rows = original.getHeight() / height;
		
		frameWidth = width;
		frameHeight = height;
		
		//if the width or height of a tile is too large then
		//it defaults to using the image as a single frame
		if(columns == 0 || rows == 0) {
			frames = new Image[1];
			frames[0] = original;
			frameCount = 1;
		} else {
			int index = 0;
			frames = new Image[rows * columns];
			frameCount = rows * columns;
			
			for(int i2 = 0; i2 < rows; i2++) {
				for(int i1 = 0; i1 < columns; i1++) {	
					frames[index] = Image.createImage(original, i1 * width, i2 * height, width, height, 0);
					index++;
				}			
			}
		}
	}
	
	/**
	 * Renders the sprite at the point (x, y) with the specified anchor.
	 * 
	 * @param graphics The graphics off-screen buffer
	 * @param x - The x coordinate of the point to render the sprite at
	 * @param y - The y coordinate of the point to render the sprite at
	 * @param anchor The anchor constant
	 */
	public final void draw(Graphics graphics, int x, int y, int anchor) {
		graphics.drawImage(frames[frameIndex], x, y, anchor);
		
		//any time the frame is drawn the engine updates the frame as
		//defined by the sequence and delay
		if(playing) {
			if(nextFrame()) {
				rewindSequence();
			}
		}
	}
	
	/**
	 * Sets the index of the frame to render. This overrides the
	 * internal sequence animation and plays the specified frame.
	 */
	public final void setFrame(int frameIndex) {
		this.frameIndex = frameIndex;
	}
	
	public final int getFrame() {
		return frameIndex;
	}

	/**
	 * Sets the complete sequence of frame indeces that define the animation.
	 */
	public final void setSequence(int[] frames) {
		this.sequence = frames;
		// Index -1 with elapsed preset to delay makes the next advance show sequence[0]
		// immediately instead of waiting a full delay.
		this.sequenceIndex = -1;
		this.elapsed = delay;
	}
	
	/**
	 * Begins, resumes or stops the playing of the frames at the current frame index.
	 */
	public final void setUseAutoAnimation(boolean play) {
		this.playing = play;
	}
	
	/**
	 * Increments the frame. If the end of the sequence is reached this method
	 * will return true.
	 */
	public final boolean nextFrame() {
		boolean end = false;
		// delay is measured in the same units as FPS.getDeltaFrameTime(). Resetting elapsed
		// to 0 discards any time past delay.
		int delta = FPS.getDeltaFrameTime();
		
		if(sequence != null) {
			elapsed += delta;
			if(elapsed >= delay) {
				elapsed = 0;
				
				// At the end the index stays on the last entry, and the caller decides whether to
				// reset.
				if(sequenceIndex + 1 >= sequence.length) {
					end = true;
				} else {
					sequenceIndex++;
				}
				
				frameIndex = sequence[sequenceIndex];
			}			
		} else {
			elapsed += delta;
			if(elapsed >= delay) {
				elapsed = 0;
				
				if(frameIndex + 1 >= frameCount) {
					end = true;
				} else {
					frameIndex++;
				}
			}
		}
		
		return end;
	}
	
	public final void rewindSequence() {
		if(sequence != null) {
			sequenceIndex = 0;
			frameIndex = sequence[sequenceIndex];
		} else {
			frameIndex = 0;
		}
	}
	
	/**
	 * Sets the delay time between frame changes.
	 * 
	 * @param delay The desired interval at which the frame should change
	 */
	public final void setAnimationSpeed(int delay) {
		this.delay = delay;
	}

	/**
	 * Releases the underlying image.
	 */
	public final void releaseImage() {
		// Release goes by path, so every sprite loaded from the same file shares this release.
		ImageUtils.releaseImage(imagePath);
	}

	public final int getFrameHeight() {
		return frameHeight;
	}

	public final int getFrameWidth() {
		return frameWidth;
	}
}
