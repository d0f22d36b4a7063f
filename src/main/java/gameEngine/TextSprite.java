/*
 * Draws a string as a row of glyph frames taken from a single Sprite sheet. setText turns each
 * character into a frame index, using either the shared charMap filled by useDefaultBindings(true)
 * or this instance's glyphCache. Characters that are not found become frame 0. draw selects each
 * index as the Sprite's frame and draws it to Renderer.graphics, spaced glyphSpacing apart, so
 * Renderer.graphics must be set first. Alignment 0 draws top-left from x, and alignment 1 centres
 * the row on x.
 */
package gameEngine;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class TextSprite
{
	public static Sprite DEFAULT_TEXT_SPRITE = null;
	private int alignment = 0;
	private Sprite image;
	private Hashtable glyphCache = new Hashtable();
	private int[] glyphIndices;
	private int glyphSpacing;
	private int textWidth;
	/**
	 * This table is static, so all instances share it, and it is built only on the first
	 * useDefaultBindings(true).
	 */
	private static Hashtable charMap;
	private boolean useCharMap = false;

	public TextSprite(Sprite image, int glyphSpacing) {
		this.image = image;
		this.glyphSpacing = glyphSpacing;
	}

	public final void setAlign(int alignment) {
		this.alignment = alignment;
	}

	private static void mapChar(int i, char c) {
		Integer integer = new Integer(i);
		Character character = new Character(c);
		charMap.put(character, integer);
	}

	public final void useDefaultBindings(boolean b) {
		useCharMap = b;
		// A later call with false only switches this instance back to glyphCache. The shared table
		// stays as it is.
		if (useCharMap && charMap == null) {
			charMap = new Hashtable(80);
			// The frame index given to each character must match where its glyph sits in the
			// sprite sheet.
			mapChar(0, '1');
			mapChar(1, '2');
			mapChar(2, '3');
			mapChar(3, '4');
			mapChar(4, '5');
			mapChar(5, '6');
			mapChar(6, '7');
			mapChar(7, '8');
			mapChar(8, '9');
			mapChar(9, '0');
			mapChar(10, '-');
			mapChar(11, '+');
			mapChar(12, '!');
			mapChar(13, ',');
			mapChar(14, '.');
			mapChar(15, '/');
			mapChar(16, '(');
			mapChar(17, ')');
			mapChar(18, '[');
			mapChar(19, ']');
			mapChar(20, '<');
			mapChar(21, '>');
			mapChar(22, '%');
			mapChar(23, ':');
			mapChar(24, ';');
			mapChar(25, 'a');
			mapChar(26, 'b');
			mapChar(27, 'c');
			mapChar(28, 'd');
			mapChar(29, 'e');
			mapChar(30, 'f');
			mapChar(31, 'g');
			mapChar(32, 'h');
			mapChar(33, 'i');
			mapChar(34, 'j');
			mapChar(35, 'k');
			mapChar(36, 'l');
			mapChar(37, 'm');
			mapChar(38, 'n');
			mapChar(39, 'o');
			mapChar(40, 'p');
			mapChar(41, 'r');
			mapChar(42, 's');
			mapChar(43, 't');
			mapChar(44, 'u');
			mapChar(45, 'w');
			mapChar(46, 'z');
			mapChar(47, 'x');
			mapChar(48, 'v');
			mapChar(49, 'y');
			mapChar(50, 'A');
			mapChar(51, 'B');
			mapChar(52, 'C');
			mapChar(53, 'D');
			mapChar(54, 'E');
			mapChar(55, 'F');
			mapChar(56, 'G');
			mapChar(57, 'H');
			mapChar(58, 'I');
			mapChar(59, 'J');
			mapChar(60, 'K');
			mapChar(61, 'L');
			mapChar(62, 'M');
			mapChar(63, 'N');
			mapChar(64, 'O');
			mapChar(65, 'P');
			mapChar(66, 'R');
			mapChar(67, 'S');
			mapChar(68, 'T');
			mapChar(69, 'U');
			mapChar(70, 'W');
			mapChar(71, 'Z');
			mapChar(72, 'X');
			mapChar(73, 'V');
			mapChar(74, 'Y');
			mapChar(75, '?');
			mapChar(76, '=');
			mapChar(77, '\u0026');
			mapChar(78, '#');
			mapChar(79, ' ');
		}
	}

	public final void setText(String text) {
		glyphIndices = new int[text.length()];
		for (int i = 0; i < text.length(); i++) {
			Character character = new Character(text.charAt(i));
			Integer integer;
			// When useCharMap is true, charMap is never null, because useDefaultBindings builds it
			// before setting the flag.
			if (useCharMap) {
				integer = (Integer)charMap.get(character);
			} else {
				integer = (Integer)glyphCache.get(character);
			}
			if (integer == null) {
				integer = new Integer(0);
			}
			glyphIndices[i] = integer;
		}
		// Half the row width is stored as the centring offset; for 10 glyphs with spacing 8, that
		// is 40.
		textWidth = glyphSpacing * glyphIndices.length / 2;
	}

	public final void draw(int x, int y) {
		if (glyphIndices != null) {
			for (int i = 0; i < glyphIndices.length; i++) {
				image.setFrame(glyphIndices[i]);
				// Glyph i is drawn top-left at x + spacing*i; for x 10 and spacing 8, that gives
				// 10, 18, 26 and so on.
				if (alignment == 0) {
					image.draw(Renderer.graphics, x + glyphSpacing * i, y, Graphics.TOP | Graphics.LEFT);
				} else if (alignment == 1) {
					// Glyph centres start at x - textWidth; for 10 glyphs, spacing 8 and x 100,
					// they run from 60 to 132. Any other alignment value draws nothing.
					image.draw(Renderer.graphics, x - textWidth + glyphSpacing * i, y, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
	}
}
