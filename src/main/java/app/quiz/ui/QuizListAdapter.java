/*
 * Abstract RecyclerView adapter that leaves item count, creation and binding to subclasses.
 */
package app.quiz.ui;

import androidx.recyclerview.widget.RecyclerView;

public abstract class QuizListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
