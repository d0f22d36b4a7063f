/*
 * Options screen with a back row and one toggle row at index 2. The toggle flips the sound flag of
 * GameOptions and rebuilds the menu, so the label shows the new state.
 */
package unnamed;

/**
 * Options menu that toggles the sensor setting
 */
public final class SensorMenu extends MenuScreen {
	
	private GameOptions sensor;
    
    protected final void onCommand(String command, int index) {
    	if(command.equals("Назад")) {
    		ScreenNavigator.getInstance().pop();
    	} else if (index == 2) {
    		sensor.setSoundOn(!sensor.isSoundOn());
    		rebuild();
    	}
    }
    
    protected final void buildMenu() {
		sensor = new GameOptions();
		
		addColoredLine("Назад", 0xffffff);
		addLine((String)null);
		StringBuffer label = new StringBuffer("Сенсор :");
		if (sensor.isSoundOn())
			label.append("Откр.");
		else
			label.append("Скрыть");
		addLine(label.toString());
    }
}
