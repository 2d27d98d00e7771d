package completer;

// CallbackToFutureAdapter.Resolver role: given the completer of a new FutureTask, starts the work
// and returns a debug tag.
public interface Resolver {
    Object attachCompleter(CompletionCallback completer) throws Exception;
}
