package match;

import java.util.List;
import java.util.regex.Matcher;

// Regex match result (Kotlin MatcherMatchResult); groups is filled on first use.
public final class MatchHolder {
    public Matcher matcher;
    public List groups;

    public MatchHolder(int kind) {
    }
}
