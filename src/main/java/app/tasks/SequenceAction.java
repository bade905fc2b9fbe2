/*
 * Runs a fixed three-step callback with no arguments: it calls sync.a(26), passes today to onDone,
 * then calls onCancel. Every classId follows the same sequence.
 */
package app.tasks;

import java.time.LocalDate;

public final class SequenceAction implements i7.a_2 {
	public final int $r8$classId;
	public final i7.a_2 $onCancel;
	public final i7.c_2 $onDone;
	public final z1.a_2 $sync;
	public final LocalDate $today;

	public SequenceAction(LocalDate today, z1.a_2 sync, i7.c_2 onDone, i7.a_2 onCancel, int classId) {
		this.$r8$classId = classId;
		this.$today = today;
		this.$sync = sync;
		this.$onDone = onDone;
		this.$onCancel = onCancel;
	}

	@Override
	public final Object invoke() {
		switch (this.$r8$classId) {
			case 0:
				// The order matters to callers: onDone sees the date after the sync call, and
				// onCancel runs last. An exception at any step skips the steps after it.
				this.$sync.a(26);
				this.$onDone.invoke(this.$today);
				this.$onCancel.invoke();
				return v6.y_2.a;
			default:
				this.$sync.a(26);
				this.$onDone.invoke(this.$today);
				this.$onCancel.invoke();
				return v6.y_2.a;
		}
	}
}
