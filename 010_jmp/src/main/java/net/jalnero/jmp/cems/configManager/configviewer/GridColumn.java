package net.jalnero.jmp.cems.configManager.configviewer;

import java.io.Serializable;

/**
 * One column of a configuration viewer grid.
 */
public class GridColumn implements Serializable {
}
