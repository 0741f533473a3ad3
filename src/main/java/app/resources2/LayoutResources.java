package app.resources2;

import app.resources.LayoutIds;

/**
 * R.layout ids, under the name the base activities use (the ids are those of {@link LayoutIds}).
 */
public final class LayoutResources extends LayoutIds {
}
