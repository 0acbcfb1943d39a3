/*
 * Creates a RenderNode, handing the string argument to its constructor.
 */
package unnamed;

import android.graphics.RenderNode;

public abstract class RenderNodeFactory {

    public static RenderNode create(String displayList) {
        return new RenderNode(displayList);
    }
}
