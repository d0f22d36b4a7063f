/*
 * Keeps static keypad and pointer state that canvas event handlers write through the
 * package-private setters and game code reads through the public queries. Each digit, star and
 * hash key has a held flag and a latched flag: isDown reads the held flag, isPressed(int) reports
 * a press only until endKeyCheck latches it, and a key-up clears both. The game actions FIRE,
 * LEFT, RIGHT, UP and DOWN share the flags of digits 5, 4, 6, 2 and 8. The pointer keeps its last
 * coordinates plus one state code, which isReleased consumes and clearStylusState can suppress
 * until the next press.
 */
package gameEngine;

import javax.microedition.lcdui.Canvas;

/**
 * Состояние клавиш и указателя
 */
public final class KeyState {

    /**
     * Each key has a Pressed flag (held now) and a Latched flag (already reported).
     * isPressed is true while a key is held and not latched. endKeyCheck latches every held
     * key, and a release clears both flags. Example: press 5, and it reads true once; after
     * endKeyCheck it reads false until the key is released and pressed again.
     */
    private static boolean key0Pressed;

    private static boolean key0Latched;

    private static boolean key1Pressed;

    private static boolean key1Latched;

    private static boolean key2Pressed;

    private static boolean key2Latched;

    private static boolean key3Pressed;

    private static boolean key3Latched;

    private static boolean key4Pressed;

    private static boolean key4Latched;

    private static boolean key5Pressed;

    private static boolean key5Latched;

    private static boolean key6Pressed;

    private static boolean key6Latched;

    private static boolean key7Pressed;

    private static boolean key7Latched;

    private static boolean key8Pressed;

    private static boolean key8Latched;

    private static boolean key9Pressed;

    private static boolean key9Latched;

    private static boolean keyStarPressed;

    private static boolean keyStarLatched;

    private static boolean keyHashPressed;

    private static boolean keyHashLatched;

    // Последняя позиция указателя клика
    private static int pointerX = 0;

    /**
     * Every press, drag and release updates both coordinates, including drags and releases that
     * are suppressed, so getX and getY always give the latest pointer position.
     */
    private static int pointerY = 0;

    // -1 = нет события
    // 0 = отпущен
    // 1 = нажат
    // 2 = перетаскивание
    private static int pointerState = -1;

    // после сброса игнорирует перетаскивание и отпускание до следующего нажатия
    private static boolean pointerSuppressed = false;

    /**
     * Drops any pending pointer event and, only if one was pending, sets suppression so the rest
     * of the current gesture is ignored. Example: press at (10,20), clearStylusState, then drag:
     * the state stays -1; the release that follows also leaves -1 and ends the suppression, so
     * isReleased reads false. When nothing is pending the call changes nothing.
     */
    public static void clearStylusState() {
        if (pointerState != -1) {
            pointerState = -1;
            pointerSuppressed = true;
        }
    }

    /**
     * Resets every held and latched key flag, so no key reads as down or pressed afterwards;
     * pointer coordinates, state and suppression are left as they are.
     */
    public static void initialize() {
        key0Latched = key0Pressed = false;
        key1Latched = key1Pressed = false;
        key2Latched = key2Pressed = false;
        key3Latched = key3Pressed = false;
        key4Latched = key4Pressed = false;
        key5Latched = key5Pressed = false;
        key6Latched = key6Pressed = false;
        key7Latched = key7Pressed = false;
        key8Latched = key8Pressed = false;
        key9Latched = key9Pressed = false;
        keyHashLatched = keyHashPressed = false;
        keyStarLatched = keyStarPressed = false;
    }

    /**
     * Здесь устанавливаем актуальное состояние клавиш через обработчика событий EngineGameCanvas
     *
     * @param action
     */
    static void setActionDown(int action) {
        // Game actions are mapped onto digit flags: FIRE to 5, LEFT to 4, RIGHT to 6, UP to 2 and
        // DOWN to 8. So isPressed(KEY_NUM5) is also true for FIRE. Other actions are
        // ignored.
        if (action == Canvas.FIRE) {
            key5Pressed = true;
        } else if (action == Canvas.LEFT) {
            key4Pressed = true;
        } else if (action == Canvas.RIGHT) {
            key6Pressed = true;
        } else if (action == Canvas.UP) {
            key2Pressed = true;
        } else if (action == Canvas.DOWN) {
            key8Pressed = true;
        }
    }

    /**
     * Clears both flags of the mapped digit, so the next press reads as new. Because the flags are
     * shared, releasing FIRE also clears digit 5 even while the 5 key is still held.
     */
    static void setActionUp(int action) {
        if (action == Canvas.FIRE) {
            key5Pressed = false;
            key5Latched = false;
        } else if (action == Canvas.LEFT) {
            key4Pressed = false;
            key4Latched = false;
        } else if (action == Canvas.RIGHT) {
            key6Pressed = false;
            key6Latched = false;
        } else if (action == Canvas.UP) {
            key2Pressed = false;
            key2Latched = false;
        } else if (action == Canvas.DOWN) {
            key8Pressed = false;
            key8Latched = false;
        }
    }

    // возвращает true один раз после отпускания указателя
    public static boolean isReleased() {
        // Reads and consumes a release: code 0 is reset to -1, so a second call returns false
        // until another release arrives; press and drag codes are left untouched.
        boolean snapshot = pointerState == 0;
        if (snapshot) {
            pointerState = -1;
        }
        return snapshot;
    }

    /**
     * Unlike isReleased this does not consume the state; it stays true until a release, a press or
     * clearStylusState changes the code.
     */
    public static boolean isDragged() {
        return (pointerState == 2);
    }

    /**
     * Pointer press state, separate from the key overload isPressed(int); true from a press until
     * the first drag, release or clear.
     */
    public static boolean isPressed() {
        return (pointerState == 1);
    }

    public static int getX() {
        return pointerX;
    }

    public static int getY() {
        return pointerY;
    }

    /**
     * Only the state code is withheld while suppressed; the coordinates are still stored.
     */
    static void onPointerDrag(int x, int y) {
        pointerX = x;
        pointerY = y;
        if (!pointerSuppressed) {
            pointerState = 2;
        }
    }

    /**
     * A press always starts a fresh gesture: it overwrites any pending code, including an unread
     * release, and lifts suppression.
     */
    static void onPointerPress(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerState = 1;
        pointerSuppressed = false;
    }

    /**
     * A release normally leaves code 0 for isReleased; in a suppressed gesture it is swallowed
     * instead, resetting to -1 and ending suppression so the next gesture is reported normally.
     */
    static void onPointerRelease(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerState = 0;
        if (pointerSuppressed) {
            pointerState = -1;
            pointerSuppressed = false;
        }
    }

    /**
     * Only the held flag is set and the latch is untouched, so repeated key-down events for a key
     * still held after endKeyCheck do not make isPressed true again. Codes other than the twelve
     * keypad keys are ignored.
     */
    static void setKeyDown(int key) {
        if (key == Canvas.KEY_NUM0) {
            key0Pressed = true;
        } else if (key == Canvas.KEY_NUM1) {
            key1Pressed = true;
        } else if (key == Canvas.KEY_NUM2) {
            key2Pressed = true;
        } else if (key == Canvas.KEY_NUM3) {
            key3Pressed = true;
        } else if (key == Canvas.KEY_NUM4) {
            key4Pressed = true;
        } else if (key == Canvas.KEY_NUM5) {
            key5Pressed = true;
        } else if (key == Canvas.KEY_NUM6) {
            key6Pressed = true;
        } else if (key == Canvas.KEY_NUM7) {
            key7Pressed = true;
        } else if (key == Canvas.KEY_NUM8) {
            key8Pressed = true;
        } else if (key == Canvas.KEY_NUM9) {
            key9Pressed = true;
        } else if (key == Canvas.KEY_POUND) {
            keyHashPressed = true;
        } else if (key == Canvas.KEY_STAR) {
            keyStarPressed = true;
        }
    }

    /**
     * Clearing the latch here is what re-arms the key for its next isPressed report.
     */
    static void setKeyUp(int key) {
        if (key == Canvas.KEY_NUM0) {
            key0Pressed = false;
            key0Latched = false;
        } else if (key == Canvas.KEY_NUM1) {
            key1Pressed = false;
            key1Latched = false;
        } else if (key == Canvas.KEY_NUM2) {
            key2Pressed = false;
            key2Latched = false;
        } else if (key == Canvas.KEY_NUM3) {
            key3Pressed = false;
            key3Latched = false;
        } else if (key == Canvas.KEY_NUM4) {
            key4Pressed = false;
            key4Latched = false;
        } else if (key == Canvas.KEY_NUM5) {
            key5Pressed = false;
            key5Latched = false;
        } else if (key == Canvas.KEY_NUM6) {
            key6Pressed = false;
            key6Latched = false;
        } else if (key == Canvas.KEY_NUM7) {
            key7Pressed = false;
            key7Latched = false;
        } else if (key == Canvas.KEY_NUM8) {
            key8Pressed = false;
            key8Latched = false;
        } else if (key == Canvas.KEY_NUM9) {
            key9Pressed = false;
            key9Latched = false;
        } else if (key == Canvas.KEY_POUND) {
            keyHashPressed = false;
            keyHashLatched = false;
        } else if (key == Canvas.KEY_STAR) {
            keyStarPressed = false;
            keyStarLatched = false;
        }
    }

    /**
     * Reports the raw held flag regardless of latching, so it is true on every frame while the key
     * is held; unknown codes give false.
     */
    public static boolean isDown(int key) {
        if (key == Canvas.KEY_NUM0) {
            return key0Pressed;
        }
        if (key == Canvas.KEY_NUM1) {
            return key1Pressed;
        }
        if (key == Canvas.KEY_NUM2) {
            return key2Pressed;
        }
        if (key == Canvas.KEY_NUM3) {
            return key3Pressed;
        }
        if (key == Canvas.KEY_NUM4) {
            return key4Pressed;
        }
        if (key == Canvas.KEY_NUM5) {
            return key5Pressed;
        }
        if (key == Canvas.KEY_NUM6) {
            return key6Pressed;
        }
        if (key == Canvas.KEY_NUM7) {
            return key7Pressed;
        }
        if (key == Canvas.KEY_NUM8) {
            return key8Pressed;
        }
        if (key == Canvas.KEY_NUM9) {
            return key9Pressed;
        }
        if (key == Canvas.KEY_POUND) {
            return keyHashPressed;
        }
        if (key == Canvas.KEY_STAR) {
            return keyStarPressed;
        }
        return false;
    }

    /**
     * True only between a key-down and the next endKeyCheck. Example: 5 goes down,
     * isPressed(KEY_NUM5) is true in frame 1, endKeyCheck latches it, and in frame 2 it is false
     * while isDown is still true.
     */
    public static boolean isPressed(int key) {
        if (key == Canvas.KEY_NUM0) {
            return key0Pressed && !key0Latched;
        }
        if (key == Canvas.KEY_NUM1) {
            return key1Pressed && !key1Latched;
        }
        if (key == Canvas.KEY_NUM2) {
            return key2Pressed && !key2Latched;
        }
        if (key == Canvas.KEY_NUM3) {
            return key3Pressed && !key3Latched;
        }
        if (key == Canvas.KEY_NUM4) {
            return key4Pressed && !key4Latched;
        }
        if (key == Canvas.KEY_NUM5) {
            return key5Pressed && !key5Latched;
        }
        if (key == Canvas.KEY_NUM6) {
            return key6Pressed && !key6Latched;
        }
        if (key == Canvas.KEY_NUM7) {
            return key7Pressed && !key7Latched;
        }
        if (key == Canvas.KEY_NUM8) {
            return key8Pressed && !key8Latched;
        }
        if (key == Canvas.KEY_NUM9) {
            return key9Pressed && !key9Latched;
        }
        if (key == Canvas.KEY_POUND) {
            return keyHashPressed && !keyHashLatched;
        }
        if (key == Canvas.KEY_STAR) {
            return keyStarPressed && !keyStarLatched;
        }
        return false;
    }

    /**
     * Call once per update, after the checks. Without it, isPressed stays true on every
     * frame while a key is held.
     */
    public static void endKeyCheck() {
        // Latches only keys held at this moment; a key pressed and released between two checks
        // leaves both flags false, so neither isDown nor isPressed reports it.
        if (key0Pressed) {
            key0Latched = true;
        }
        if (key1Pressed) {
            key1Latched = true;
        }
        if (key2Pressed) {
            key2Latched = true;
        }
        if (key3Pressed) {
            key3Latched = true;
        }
        if (key4Pressed) {
            key4Latched = true;
        }
        if (key5Pressed) {
            key5Latched = true;
        }
        if (key6Pressed) {
            key6Latched = true;
        }
        if (key7Pressed) {
            key7Latched = true;
        }
        if (key8Pressed) {
            key8Latched = true;
        }
        if (key9Pressed) {
            key9Latched = true;
        }
        if (keyStarPressed) {
            keyStarLatched = true;
        }
        if (keyHashPressed) {
            keyHashLatched = true;
        }
    }
}
