package gameEngine.state;

import gameEngine.EngineGameCanvas;
import gameEngine.KeyState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * State manager.
 */
public class StateManager {
	
	/**
	 * Instance of StateManager. It has been implemented like a singleton class. 
	 */
	private static StateManager stateManager = null;
	
	/**
	 * State stack. 
	 */
	private Vector states = new Vector();
	
	/**
	 * New state which should become active next frame.
	 */
	private State newState = null;
	
	/**
	 * Current state.
	 */
	private State currentState = null;
	
	/**
	 * Internal command. Possible values: 0, 1, 2, 3, 4. 0 means that no operation is pending, otherwise the next update performs the operation issued before it.
	 */
	private short command = 0;
	
	/**
	 * A vector of new states which should become active, in the order their commands were issued.
	 */
	private Vector newStates = new Vector();
	
	/**
	 * A vector of wanted commands.
	 */
	private Vector commands = new Vector();
	
	/**
	 * Engine game canvas.
	 */
	private EngineGameCanvas canvas;
	
	/**
	 * Private constructor - called from public static createOneInstance(EngineGameCanvas) method.
	 * @param canvas Engine game canvas.
	 */
	private StateManager(EngineGameCanvas canvas) {
		command = 0;
		this.canvas = canvas;
	}
	
	/**
	 * Create one instance at the beginning if it was not already created.
	 * @param canvas Engine game canvas.
	 */
	public synchronized static void createOneInstance(EngineGameCanvas canvas) {
		// getInstance returns null until this has been called once.
		if (stateManager == null) {
			stateManager = new StateManager(canvas);
		}
	}
	
	/**
	 * Get the only one instance. 
	 * @return Unique instance.
	 */
	public static StateManager getInstance() {
		return stateManager;
	}
	
	/**
	 * To pop states.
	 * @param numberOfStatesToPop Number of states to pop.
	 */
	public void popState(int numberOfStatesToPop) {
		// update reads only the commands queue; this field just mirrors the latest request.
		command = 4;
		
		// n pops are queued as n entries of 4. Consecutive 4s are merged in update: popState(2)
		// then popState(1) pops three states and resets KeyState once.
		for (int i = 0; i < numberOfStatesToPop; i++) {
			commands.addElement(new Integer(4));
		}
	}
	
	/**
	 * To push some state.
	 * @param state State to push.
	 */
	public void pushState(State state) {
		// Only push (1) and change (3) carry a state. update takes from newStates in first-in
		// order for exactly those commands, so the two queues stay matched.
		newStates.addElement(state);
		commands.addElement(new Integer(1));		
		newState = state;
		newState.setCanvas(canvas);
		command = 1;
	}
	
	/**
	 * To pop one state.
	 */
	public void popState() {
		command = 2;
		commands.addElement(new Integer(2));
	}
	
	/**
	 * To change the current state.
	 * @param state State which should become the current state.
	 */
	public synchronized void changeState(State state) {
		newStates.addElement(state);	
		commands.addElement(new Integer(3));
		newState = state;
		newState.setCanvas(canvas);
		command = 3;
	}
	
	/**
	 * Return current state.
	 * @return Current state.
	 */
	public State getCurrentState() {
		return currentState;
	}
	
	/**
	 * Return size of the state stack.
	 * @return Size of the state stack.
	 */
	public int size() {
		return states.size();
	}
	
	/**
	 * To perform all pending commands (push/pop/change state), then process input, update and paint the states.
	 * @param g Graphics to draw on.
	 */
	public synchronized void update(Graphics g) {
		// All queued commands run before input. Commands issued by onEnter or onExit during this
		// loop are also run in the same frame.
		while (!commands.isEmpty()) {
			command = 0;

			if (!commands.isEmpty()) {
				Integer i = (Integer) commands.elementAt(0);
				command = i.shortValue();
				commands.removeElementAt(0);
				if ((command != 2) && (command != 4)) {
					newState = (State) newStates.elementAt(0);
					newStates.removeElementAt(0);
				}
			}
			
			if (command == 3) { //Changing state:current state calls onExit() method and new state calls onEnter() method.
				if (currentState != null) {
					currentState.onExit();
				}
				// Replaces the top of the stack, so the stack must not be empty: with size 0 the
				// index is -1 and Vector throws. The first state has to be pushed.
				states.setElementAt(newState, states.size() - 1);
				currentState = newState;
				currentState.onEnter();
				
				KeyState.clearStylusState();
				KeyState.initialize();
				command = 0;
				continue;
			}
			
			else if (command == 2) { //Pop state:current state calls onExit(); the state below becomes the current state.
				// Popping an empty stack does nothing. The revealed state does not get onEnter
				// again and keeps its earlier setup.
				if (currentState != null) {
					currentState.onExit();
					
					KeyState.initialize();
					KeyState.clearStylusState();
					
					states.removeElementAt(states.size() - 1);
					currentState = null;			
			
					if (states.size() != 0) {			
						currentState = (State) states.elementAt(states.size() - 1);
					}
				}
				command = 0;
				continue;
			}
			
			else if (command == 1) { //Pushed state becomes the current state.
				// onEnter runs before the state is added to the stack, so size() inside onEnter
				// does not count it yet.
				currentState = newState;
				currentState.onEnter();

				KeyState.initialize();
				KeyState.clearStylusState();
				
				states.addElement(currentState);
				command = 0;
				continue;	
			}
			
			else if (command == 4) { //Pop several states.
				boolean exit = true;
				boolean again = false;
				
				do {
					if (currentState != null) {
						currentState.onExit();
						
						// Key and stylus state are reset once per merged batch of pops.
						if (!again) KeyState.initialize();
						if (!again) KeyState.clearStylusState();
						
						states.removeElementAt(states.size() - 1);
						currentState = null;			
				
						if (states.size() != 0) {			
							currentState = (State) states.elementAt(states.size() - 1);						
						}
					}
					
					exit = true;
					
					if (!commands.isEmpty()) { //If the next waiting command is also a multiple pop, handle it in this loop too.
						Integer i = (Integer) commands.elementAt(0);
						
						if (i.intValue() == 4) {
							exit = false;
							again = true;
							commands.removeElementAt(0);
						}
					}
				} while (!exit);
				
				command = 0;			
			}
		}
		
		if (currentState != null) {
			// Input goes only to the current state, and commands it issues take effect next frame.
			currentState.onInput();
		}
	
		// States below the top get update and paint with isCurrent false, from bottom to top. They
		// never receive input.
		for (int i = 0; i < states.size() - 1; i++)	{
			State s = (State) states.elementAt(i);
			s.onUpdate(false);
			s.onPaint(g, false);
		}
		
		if (currentState != null) { //Normally, this would not be null.
			currentState.onUpdate(true);
			currentState.onPaint(g, true);
		}
	}
}
