/*
 * A minigame in which ten colored rocks are dealt into a Vector, and each new press draws the next
 * two: the first for the player, the second for the opponent. updateState is a press and release
 * state machine that calls playRound once per fresh press. Rounds one to four push a MessageBox
 * with running counts. Round five compares the counts of the chosen color and adds or removes 5
 * gold on the hero's PlayerStats. It then pushes a round box and a result box.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Red and blue rock drawing minigame played for gold.
 */
public final class RockPaperScissorsGame extends GameWidget
{
	/**
	 * The states are 0 (waiting for the first press), 1 (a press was handled, waiting for release)
	 * and 2 (released, waiting for the next press).
	 */
	private int state = 0;
	private int round = 0;

	/**
	 * redSide selects which color's counts decide the winner, and also the label color.
	 */
	private boolean redSide;
	/**
	 * During shuffleRocks these count the rocks dealt of each color; after that they count the
	 * player's drawn rocks.
	 */
	private int playerRed;
	private int playerBlue;

	private int opponentRed;
	private int opponentBlue;
	private int labelColor;

	/**
	 * Each element is "r" or "b", and playRound removes two from the front per round.
	 */
	private Vector rocks = new Vector();

	public RockPaperScissorsGame(boolean redSide)
	{
		this.redSide = redSide;
		if (redSide)
		{
			labelColor = 0xFF0000;
		}
		else
		{
			labelColor = 0x0000FF;
		}
		shuffleRocks();
	}

	@Override
	public final void paint(Graphics g, boolean isDown)
	{
		
	}

	@Override
	public final void updateState(boolean isDown)
	{
		if (state == 0)
		{
			// A round plays only on a fresh press; holding the input in state 1 does nothing until
			// it is released.
			if (isDown)
			{
				playRound();
				state = 1;
			}
		}
		else if (state == 1)
		{
			if (!isDown)
			{
				state = 2;
			}
		}
		else if (state == 2)
		{
			if (isDown)
			{
				state = 1;
				playRound();
			}
		}
	}

	@Override
	public final void onShow()
	{
	}

	public final void shuffleRocks()
	{
		opponentBlue = 0;
		opponentRed = 0;
		playerRed = 0;
		playerBlue = 0;

		// ten rocks, at most five of each colour
		for (int i = 0; i < 10; ++i)
		{
			// A roll below 5 asks for red, otherwise blue, but each color is capped at five, so
			// the ten rocks are always five red and five blue and only their order varies. For
			// example, once five reds are dealt, every later rock is blue.
			int weight = Dice.instance.roll(10);
			if (weight < 5)
			{
				if (playerRed < 5)
				{
					rocks.addElement("r");
					++playerRed;
				}
				else
				{
					rocks.addElement("b");
					++playerBlue;
				}
			}
			else
			{
				if (playerBlue < 5)
				{
					rocks.addElement("b");
					++playerBlue;
				}
				else
				{
					rocks.addElement("r");
					++playerRed;
				}
			}
		}
		// The counters served only to cap the deal, so they are reset to count drawn rocks.
		playerBlue = 0;
		playerRed = 0;
	}

	@Override
	public final void onHide()
	{
	}

	private void playRound()
	{
		++round;
		// Five rounds of two rocks use all ten rocks, so round 5 is the last; later calls only
		// increase round.
		if (round < 5)
		{
			MessageBox messageBox = new MessageBox();

			// Both removals use index 0 because removing the player's rock shifts the opponent's
			// rock to the front.
			String playerRock = (String) rocks.elementAt(0);
			String opponentRock = (String) rocks.elementAt(1);
			rocks.removeElementAt(0);
			rocks.removeElementAt(0);

			messageBox.addLine("Round : " + round);
			messageBox.addLine("Player's rock is :");
			if (playerRock.equals("r"))
			{
				messageBox.addLine("Red", 0xFF0000);
				++playerRed;
			}
			else
			{
				messageBox.addLine("Blue", 0x0000FF);
				++playerBlue;
			}

			messageBox.addLine("Opponents's rock is :");
			if (opponentRock.equals("r"))
			{
				messageBox.addLine("Red", 0xFF0000);
				++opponentRed;
			}
			else
			{
				messageBox.addLine("Blue", 0x0000FF);
				++opponentBlue;
			}

			messageBox.addLine(null);
			messageBox.addLine("Player :", labelColor);
			messageBox.addLine("Red :" + playerRed + " , Blue : " + playerBlue);
			messageBox.addLine("Opponent :", labelColor);
			messageBox.addLine("Red :" + opponentRed + " , Blue : " + opponentBlue);
			ScreenManager.getInstance().pushScreen(messageBox);
		}
		else if (round == 5)
		{
			ScreenManager.getInstance().popScreen();

			MessageBox messageBox = new MessageBox();
			MessageBox messageBox2 = new MessageBox();
			messageBox2.setType(2);

			String playerRock = (String) rocks.elementAt(0);
			String opponentRock = (String) rocks.elementAt(1);
			rocks.removeElementAt(0);
			rocks.removeElementAt(0);

			messageBox.addLine("Round : " + round);
			messageBox.addLine("Player's rock is :");
			if (playerRock.equals("r"))
			{
				messageBox.addLine("Red", 0xFF0000);
				++playerRed;
			}
			else
			{
				messageBox.addLine("Blue", 0x0000FF);
				++playerBlue;
			}

			messageBox.addLine("Opponents's rock is :");
			if (opponentRock.equals("r"))
			{
				messageBox.addLine("Red", 0xFF0000);
				++opponentRed;
			}
			else
			{
				messageBox.addLine("Blue", 0x0000FF);
				++opponentBlue;
			}

			messageBox.addLine(null);
			messageBox.addLine("Player :", labelColor);
			messageBox.addLine("Red :" + playerRed + " , Blue : " + playerBlue);
			messageBox.addLine("Opponent :", labelColor);
			messageBox.addLine("Red :" + opponentRed + " , Blue : " + opponentBlue);
			messageBox.addLine(null);

			PlayerStats pStats = (PlayerStats) GameSession.getInstance().getHero().getCreature();

			// the chosen colour decides which counts are compared
			if (redSide)
			{
				if (playerRed > opponentRed)
				{
					messageBox2.addLine("You win 5 gold!");
					pStats.setGold(pStats.getGold() + 5);
				}
				else if (playerRed < opponentRed)
				{
					messageBox2.addLine("You lose 5 gold!");
					pStats.setGold(pStats.getGold() - 5);
				}
				else
				{
					messageBox2.addLine("It's a tie.");
				}
			}
			else
			{
				if (playerBlue > opponentBlue)
				{
					messageBox2.addLine("You win 5 gold!");
					pStats.setGold(pStats.getGold() + 5);
				}
				else if (playerBlue < opponentBlue)
				{
					messageBox2.addLine("You lose 5 gold!");
					pStats.setGold(pStats.getGold() - 5);
				}
				else
				{
					messageBox2.addLine("It's a tie.");
				}
			}
			// The round box is pushed after the result box, so it sits above it on the screen
			// stack.
			ScreenManager.getInstance().pushScreen(messageBox2);
			ScreenManager.getInstance().pushScreen(messageBox);
		}
	}
}
