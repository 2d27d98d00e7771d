package collections;

import java.util.AbstractList;

import match.MatchHolder;

// Group values of a regex match; a group that did not take part reads as "".
public final class GroupList extends AbstractList<Object> {
    private final MatchHolder owner;

    public GroupList(MatchHolder owner, int kind) {
        this.owner = owner;
    }

    @Override
    public int size() {
        return owner.matcher.groupCount() + 1;
    }

    @Override
    public Object get(int index) {
        String group = owner.matcher.group(index);
        return group == null ? "" : group;
    }
}
