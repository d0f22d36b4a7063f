package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

///////////* Screen showing a scrollable box of text lines *////////

public class MessageBox extends BaseScreen
{
	private TextBox view;
	private Vector lines;
	private Vector colors;
	private int alignment;

	/* * Marker stored for lines added without an explicit color.
	 */
	private Integer defaultColor = new Integer( -1);

	/**
	 * Reports only lines queued so far; init() drops the list.
	 */
	public final boolean isEmpty2()
	{
		return lines.isEmpty();
	}
	/**
	 * Draws nothing unless visible is true.
	 */
	public final void render( Graphics g, boolean visible)
	{
		if (visible)
		{
			// clear the whole screen to black, then draw the text box
			g.setColor( 0x000000);
			g.fillRect( 0,0,canvas.getWidth(),canvas.getHeight());
			view.paint( g);
		}
	}

	public final void setActive( boolean active)
	{
	}
	/**
	 * 53, 50 and 56 are the character codes of '5', '2' and '8'. At most one key action runs per
	 * update, and a pointer release is handled separately after it.
	 */
	public final void update()
	{
		// key 5 closes the box, keys 2 and 8 scroll it
		if ( KeyState.isKeyJustPressed( 53))
		{
			ScreenNavigator.getInstance().pop();
		}
		else
		if ( KeyState.isKeyJustPressed( 50))
		{
			view.pagePrev();
		}
		else
		if ( KeyState.isKeyJustPressed( 56))
		{
			view.pageNext();
		}
		KeyState.latchKeys();
		if ( KeyState.consumePointerRelease())
		{
			int px = KeyState.getPointerX();
			int py = KeyState.getPointerY();
			int arrow = view.hitArrow( px, py);
			if ( arrow == 1) // up arrow tapped: scroll back
			{
				view.pagePrev();
			}
			else if ( arrow == 2) // down arrow tapped: scroll forward
			{
				view.pageNext();
			}
			else
			{
				ScreenNavigator.getInstance().pop(); // a tap elsewhere closes the box
			}
		}
	}

	public final void init()
	{
		// full-screen text area
		view = new TextBox(5, 2+3, canvas.getWidth()-5, canvas.getHeight()-5);
		view.showBackground( true);
		view.showBorder( true);
		view.setAlign( alignment);
		view.setHighlightEnabled( false);
			// strip trailing null sentinel from last line entry, if present
			if ( lines.size() != 0)
			{
				// Only the line is removed. The loop below indexes colors by line position, so the
				// extra color entry left behind is never read.
				int last = lines.size()-1;
				String tail = (String)lines.elementAt( last);
				if ( tail == null)
				{
					lines.removeElementAt( last);
				}
			}
		for (int i = 0;i < lines.size();i++)
		{
			String content = (String)lines.elementAt( i);
			Integer color = (Integer)colors.elementAt( i);
			// -1 marks a line added without a color, so a line added with color -1 is drawn as
			// plain text.
			if (color.intValue() != -1)
			{
				view.wrapAndAddColored( content, color);
			}
			else
			{
				view.wrapAndAdd( content);
			}
		}
		// The text now lives in the view, so the queued lines and colors are dropped once copied.
		lines.removeAllElements();
		lines = null;
		colors.removeAllElements();
		colors = null;
	}
	public final void release()
	{
		view = null;
	}

	// interface: append one plain line
	public final void addLine( String s)
	{
		lines.addElement( s);
		colors.addElement( defaultColor);
	}

	// interface: append one colored line
	public final void addColoredLine( String s, int color)
	{
		lines.addElement( s);
		colors.addElement( new Integer( color));
	}

	// interface: set text block alignment
	public final void setAlignment( int align)
	{
		alignment = align;
	}

	public MessageBox()
	{
		lines = new Vector();
		colors = new Vector();
		alignment = 0;
	}
}
