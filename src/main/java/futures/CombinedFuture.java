package futures;

import completer.SettableFuture;

// Future of the list of all input results (see FutureChains.combine).
public final class CombinedFuture extends SettableFuture {
}
