package dialogs

// The list adapter of a choice dialog under the name the tutorial imports.
typealias ChoiceAdapter = androidx.recyclerview.widget.RecyclerView.Adapter<*>
