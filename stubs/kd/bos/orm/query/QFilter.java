// Platform stand-in: =, in, <=, >= matched in memory.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

	private final String field;

	private final String op;

	private final Object value;

	private final List<QFilter> ands = new ArrayList<>();

	public QFilter(String field, String op, Object value) {
		this.field = field;
		this.op = op;
		this.value = value;
	}

	public QFilter and(QFilter filter) {
		ands.add(filter);
		return this;
	}

	public QFilter and(String field, String op, Object value) {
		return and(new QFilter(field, op, value));
	}

	public QFilter[] toArray() {
		return new QFilter[]{this};
	}

	public boolean test(DynamicObject row) {
		Object actual = row.get(field);
		// Any op other than in, = or <= is matched as >= here, unlike the platform QFilter, which
		// also takes < or like.
		boolean match = actual != null && value != null && ("in".equals(op)
				? ((Collection<?>) value).stream().anyMatch(item -> compare(actual, item) == 0)
				: "=".equals(op) ? compare(actual, value) == 0
				: "<=".equals(op) ? compare(actual, value) <= 0 : compare(actual, value) >= 0);
		return match && ands.stream().allMatch(filter -> filter.test(row));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static int compare(Object actual, Object expected) {
		if (actual instanceof Number && expected instanceof Number) {
			return Double.compare(((Number) actual).doubleValue(), ((Number) expected).doubleValue());
		}
		return ((Comparable) actual).compareTo(expected);
	}
}
