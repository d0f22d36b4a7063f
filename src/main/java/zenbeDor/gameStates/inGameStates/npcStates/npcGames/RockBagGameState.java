/*
 * Plays the bag-of-rocks game as a sequence of message screens. onEnter fills the bag with five
 * red and five blue rocks in random order. onUpdate watches for this state becoming current again
 * and then calls onReactivated. onReactivated draws two rocks per round and pushes a round
 * summary. On the fifth round it removes itself, settles the 5 gold bet and pushes the result, so
 * each closed round message triggers the next round.
 */
package zenbeDor.gameStates.inGameStates.npcStates.npcGames;

import gameEngine.FastMath;
import gameEngine.state.MessageState;
import gameEngine.state.State;
import gameEngine.state.StateManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;

/**
 * Rock Bag Game state
 */
public class RockBagGameState extends State
{
	/**
	 * 0 means not yet started. 1 means a round was started and this state was current when last
	 * checked. 2 means it is covered by a pushed message. A move from 2 back to current starts the
	 * next round.
	 */
	private int state = 0;
	/**
	 * Counts the rounds played so far, 1 to 5. Five rounds of two rocks empty the ten-rock bag.
	 */
	private int reactivationNumber = 0;
	
	private boolean red;
	/**
	 * pr and pb count the player's red and blue rocks, and or and ob count the opponent's.
	 */
	private int pr;
	private int pb;
	private int or;
	private int ob;	
	
	private int yourColor;
	
	private Vector bag = new Vector();
		
	/**
	 * false - blue
	 * true - red
	 * @param red
	 */
	public RockBagGameState(boolean red)
	{
		this.red = red;			
		
		if(red)this.yourColor =0xff0000;
		else this.yourColor =0xff;
	}

	public void onPaint(Graphics g,boolean isCurrent){}
	public void onUpdate(boolean isCurrent)
	{
		if(state == 0)
		{
			if(isCurrent)
			{
				onReactivated();
				state = 1;
			}
		}
		else if(state == 1)
		{
			if(!isCurrent)
			{
				state = 2;
			}
		}
		else if(state == 2)
		{
			if(isCurrent)
			{
				state = 1;
				onReactivated();
			}
		}		
	}
	public void onInput(){}

	public void onEnter()
	{
		ob =0;
		or =0;
		pr =0;
		pb =0;
		//prepare bag

		for(int i =0;i<10;i++)
		{
			// Each draw is even odds, but a colour that already has five rocks is replaced by the
			// other, so the bag always ends with exactly five of each. When pr reaches 5, pr+pb
			// equals the loop index, so pb stays below 5 until the tenth rock.
			int c = FastMath.rand.nextInt(10);
			if(c<5)
			{
				if(pr<5)
				{
					bag.addElement("r");
					pr++;
				}
				else
				{
					bag.addElement("b");
					pb++;
				}

			}
			else
			{
				if(pb<5)
				{
					bag.addElement("b");
					pb++;
				}
				else
				{
					bag.addElement("r");
					pr++;
				}


			}
		}
		// pr and pb served as fill counters and are reset so they can count the player's drawn
		// rocks.
		pr=0;
		pb =0;
	}

	public void onExit(){}
	
	private void onReactivated()
	{
		reactivationNumber++;
		
		// Rounds 1 to 4 push a summary and wait for this state to become current again. Round 5
		// draws the last two rocks and ends the game.
		if(reactivationNumber<5)
		{
			MessageState ms = new MessageState();
			
			
			// The player takes the first rock and the opponent the second; both are removed from
			// the front of the bag.
			String p =(String)bag.elementAt(0);
			String o =(String)bag.elementAt(1);
			bag.removeElementAt(0);
			bag.removeElementAt(0);
			
			ms.addText("Round : "+reactivationNumber);
			
			ms.addText("Player's rock is :");
			if(p.equals("r"))
			{
				ms.addText("Red",0xFF0000);
				pr++;
			}
			else 
			{
				ms.addText("Blue",0xff);
				pb++;
			}
			ms.addText("Opponents's rock is :");
			if(o.equals("r"))
			{
				ms.addText("Red",0xFF0000);
				or++;
			}
			else 
			{
				ms.addText("Blue",0xff);
				ob++;
			}
			ms.addText(null);
			ms.addText("Player :",yourColor);
			ms.addText("Red :"+pr+" , Blue : "+pb);
			ms.addText("Opponent :",yourColor);
			ms.addText("Red :"+or+" , Blue : "+ob);

			StateManager.getInstance().pushState(ms);
		}
		else if(reactivationNumber==5)
		{
			// Removes this game state before pushing the final messages, so closing them does not
			// bring it back for a sixth round.
			StateManager.getInstance().popState();
			
			MessageState ms = new MessageState();
			MessageState winMsg= new MessageState();
			winMsg.setAlign(2);			
			
			String p =(String)bag.elementAt(0);
			String o =(String)bag.elementAt(1);
			bag.removeElementAt(0);
			bag.removeElementAt(0);
			
			ms.addText("Round : "+reactivationNumber);
			
			ms.addText("Player's rock is :");
			if(p.equals("r"))
			{
				ms.addText("Red",0xFF0000);
				pr++;
			}
			else 
			{
				ms.addText("Blue",0xff);
				pb++;
			}
			ms.addText("Opponents's rock is :");
			if(o.equals("r"))
			{
				ms.addText("Red",0xFF0000);
				or++;
			}
			else 
			{
				ms.addText("Blue",0xff);
				ob++;
			}
			
			ms.addText(null);
			ms.addText("Player :",yourColor);
			ms.addText("Red :"+pr+" , Blue : "+pb);
			ms.addText("Opponent :",yourColor);
			ms.addText("Red :"+or+" , Blue : "+ob);

			ms.addText(null);			
			PlayerStatus ps = ((PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus());
			
			// Only the chosen colour counts. For example, with red chosen, pr=3 against or=2 wins
			// 5 gold. Equal counts are a tie and leave gold unchanged.
			if(red)
			{
				if(pr>or)
				{
					winMsg.addText("You win 5 gold!");
					ps.setGold(ps.getGold()+5);
				}					
				else if(pr<or)
				{
					winMsg.addText("You lose 5 gold!");
					ps.setGold(ps.getGold()-5);
				}
				else
				{
					winMsg.addText("It's a tie.");
				}
			}
			else
			{
				if(pb>ob)
				{
					winMsg.addText("You win 5 gold!");
					ps.setGold(ps.getGold()+5);
				}					
				else if(pb<ob)
				{
					winMsg.addText("You lose 5 gold!");
					ps.setGold(ps.getGold()-5);
				}
				else
				{
					winMsg.addText("It's a tie.");
				}
			}
			
			
			// ms is pushed last, so the final round summary appears first and the win message
			// shows after it is closed.
			StateManager.getInstance().pushState(winMsg);
			StateManager.getInstance().pushState(ms);
		}
	}
}
