package app.resources2;

import app.resources.ViewIds;

/**
 * R.id ids, under the name the base activities use (the ids are those of {@link ViewIds}).
 */
public final class IdResources extends ViewIds {
}
