package zenbeDor;

import gameEngine.EngineGameCanvas;
import gameEngine.state.SplashState;
import gameEngine.state.StateManager;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import zenbeDor.gameStates.MainMenuState;

public class GameMidlet extends MIDlet {
    private EngineGameCanvas canvas = new EngineGameCanvas(false, this, 60);
    
    public GameMidlet() {
        canvas.setFullScreenMode(true); 
        // The outer state, holding /ktgames.png, is pushed; it wraps the /logo.png state, which
        // in turn wraps the main menu.
        StateManager.getInstance().pushState(
        new SplashState(
            new SplashState(new MainMenuState(), "/logo.png"), 
            "/ktgames.png"));
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

}
