package app.quiz.ui;

import androidx.recyclerview.widget.RecyclerView;

public class QuizListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
