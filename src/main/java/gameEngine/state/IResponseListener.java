/*
 * Callback that OptionState invokes after popping itself, passing its name and true when the first
 * option is chosen.
 */
package gameEngine.state;

public interface IResponseListener {
	public void doResponse(String name, boolean positiveResponse);
}
