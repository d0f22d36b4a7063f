/*
 * Menu for the bag-of-rocks betting game. Help pushes a rules message. Play checks that the player
 * has the 5 gold stake, then asks for the wanted colour through an OptionState that reports back
 * to doResponse, which starts RockBagGameState.
 */
package zenbeDor.gameStates.inGameStates.npcStates.npcGames;

import gameEngine.state.IResponseListener;
import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.OptionState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;

/**
 * RockBagGame menu state
 */
public class RockBagGameMenuState extends MenuState implements IResponseListener
{
	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber)
	{
		if (selectedLineText.equals("Back"))
		{
			StateManager.getInstance().popState();
		}
		else if (selectedLineText.equals("Help"))
		{
			MessageState ms = new MessageState();
			ms.setAlign(0);
			ms.addText("There is a bag with ten rocks inside. " +
						"Five of them are blue and other five are red. " +
						"At the beginning you decide which color is wanted, then you and your opponent " +
						"pick these rocks one by one. " +
						"Player who has more rocks of wanted color wins.");
			StateManager.getInstance().pushState(ms);
		} 
		else if (selectedLineText.equals("Play"))
		{
			PlayerStatus ps = ((PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus());			
			// The game can take 5 gold on a loss, so Play is refused below that amount. Gold is
			// only checked here, not taken.
			if (ps.getGold()<5)
			{
				MessageState ms = new MessageState();
				ms.addText("You don't have 5 gold for the bid.");
				ms.setAlign(2);
				StateManager.getInstance().pushState(ms);
			}
			else
			{
				// This menu is the response listener, so the colour choice arrives in doResponse.
				OptionState colorOption = new OptionState("Color","Red","Blue");
				colorOption.addText("Select wanted color");
				colorOption.setResponseListener(this);
				StateManager.getInstance().pushState(colorOption);
			}
		}
		setSelectedAbsoluteLine(2);
	}

	protected void onInitialize()
	{
		addMenuItem("Bag with Rocks", 0xffffff);
		addMenuItem(null); //space
		addMenuItem("Back");
		addMenuItem(null); //space
		addMenuItem("Play");
		
		addMenuItem("Help");				
		
		setMinimumAbsoluteLineAllowed(2);//skip two lines to back
		setSelectedAbsoluteLine(2);
	}
	
	/**
	 * The option name is not checked; the boolean answer is passed straight on as the red choice
	 * of the new game state.
	 */
	public void doResponse(String name, boolean red)
	{
		StateManager.getInstance().pushState(new RockBagGameState(red));		
	}	
}
