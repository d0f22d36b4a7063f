/*
 * Caches images by path with a reference count, using three Vectors that share one index: paths,
 * images and use counts. loadImage reuses an image that is already cached and increments its
 * count; otherwise it creates the image with count 1. releaseImage decrements the count and
 * removes all three entries when it reaches zero.
 */
package gameEngine;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageUtils
{
    /**
     * Every add and remove touches all three vectors at the same position, which keeps them
     * aligned.
     */
    private static Vector images = new Vector();
    private static Vector paths = new Vector();
    private static Vector useCounts = new Vector();

    private ImageUtils()
    {}

    public static Image loadImage(String path)
    {
        Image img = null;
        int pos = paths.indexOf(path);

        if (pos == -1)
        {
            try
            {
                img = Image.createImage(path);
                images.addElement(img);
                paths.addElement(path);
                useCounts.addElement(new Integer(1));
            }
            catch (IOException ex)
            {
                // A failed load stores nothing and returns null, so a later call for the same path
                // tries again.
                ErrorStack.getInstance().AddErrorMessage(
                    "Can't load file: " + path);
                ex.printStackTrace();
            }
        }
        else
        {
            img = (Image)images.elementAt(pos);
            Integer obj = (Integer)useCounts.elementAt(pos);
            obj = new Integer(obj.intValue() + 1);
            useCounts.setElementAt(obj, pos);
        }

        return img;
    }

    public static void releaseImage(String path)
    {
        int pos = paths.indexOf(path);
        if (pos != -1)
        {
            Integer obj = (Integer)useCounts.elementAt(pos);
            // A count of 2 becomes 1. A count of 1 removes the entry. A path that is not cached is
            // ignored.
            if (obj.intValue() - 1 == 0)
            {
                useCounts.removeElementAt(pos);
                images.removeElementAt(pos);
                paths.removeElementAt(pos);
                return;
            }

            obj = new Integer(obj.intValue() - 1);
            useCounts.setElementAt(obj, pos);
        }
    }
}
