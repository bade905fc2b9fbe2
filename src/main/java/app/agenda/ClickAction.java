/*
 * Click handler that sets a shared flag to true, restarts the container's refresh, then launches a
 * block on the captured scope through t7.w_2.s. caseId picks the block: 0, 1 and any other value
 * build a ClockRefresher with 0, 4 or 6, while 2 and 3 build a TaskViewModel with 0 or 1. Every
 * case returns Unit.
 */
package app.agenda;

import app.cockpit.AppContainer;

import app.sync.TaskViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import t7.u_2;

import y0.x0_2;

public final class ClickAction
	implements Function0
{
	public final int caseId;
	public final AppContainer repository;
	public final u_2 scope;
	public final x0_2 flag;

	public ClickAction(AppContainer repository, u_2 scope, x0_2 flag, int type)
	{
		this.caseId = type;
		this.repository = repository;
		this.scope = scope;
		this.flag = flag;
	}

	@Override
	public final Object invoke()
	{

		final int type = this.caseId;

		switch (type)
		{

			case 0:
			{
				Boolean bool = Boolean.TRUE;
				x0_2 flag0 = this.flag;
				// The flag is set before restartRefresh and before the launch, so it already reads
				// true when the block starts; the block is given the same flag holder.
				flag0.setValue(bool);
				this.repository.restartRefresh();
				ClockRefresher block = new ClockRefresher(0, flag0);
				t7.w_2.s(this.scope, null, block, 3);
				break;
			}

			case 1:
			{
				Boolean bool = Boolean.TRUE;
				x0_2 flag0 = this.flag;
				flag0.setValue(bool);
				this.repository.restartRefresh();
				ClockRefresher block = new ClockRefresher(4, flag0);
				t7.w_2.s(this.scope, null, block, 3);
				break;
			}

			case 2:
			{
				Boolean bool = Boolean.TRUE;
				x0_2 flag0 = this.flag;
				flag0.setValue(bool);
				AppContainer inst = this.repository;
				inst.restartRefresh();
				// Unlike the ClockRefresher cases, this block also receives the container itself,
				// with null in its third slot.
				TaskViewModel block = new TaskViewModel(inst, flag0, null, 0);
				t7.w_2.s(this.scope, null, block, 3);
				break;
			}

			case 3:
			{
				Boolean bool = Boolean.TRUE;
				x0_2 flag0 = this.flag;
				flag0.setValue(bool);
				AppContainer inst = this.repository;
				inst.restartRefresh();
				TaskViewModel block = new TaskViewModel(inst, flag0, null, 1);
				t7.w_2.s(this.scope, null, block, 3);
				break;
			}

			default:
			{
				Boolean bool = Boolean.TRUE;
				x0_2 flag0 = this.flag;
				flag0.setValue(bool);
				this.repository.restartRefresh();
				ClockRefresher block = new ClockRefresher(6, flag0);
				t7.w_2.s(this.scope, null, block, 3);
			}
		} // end switch

		return Unit.INSTANCE;
	}
}
