/*
 * Holds the board rules for a grid of 12 columns by 14 rows of balls, plus three slots per column
 * of queued balls that drop into gaps. A click runs calcMarchBalls, which flood-fills
 * same-coloured Standby neighbours into _tempstatus. getMarchParameter and setMarchBalls then read
 * that status, so they must follow the calcMarchBalls for the same click. Column counts live in
 * _maxColoums and _maxColoum, and get_maxColoum and getSort reflect whichever counting method ran
 * last. copyBalls refills one column from its queue at a fall speed taken from the game's click
 * count.
 */
package com.melverio.game.util;

import com.melverio.game.BallGameImpl;
import com.melverio.game.BallsCollisionDetector.CollisionStatus;
import com.melverio.game.sprite.Ball;
import com.melverio.game.sprite.Ball.BallStatus;
import com.ralvalor.bubble.Constants;

/** 计算游戏条件*/
public class BallCalcultate {
	// 构造泡*
	private Ball[][] _balls;

	// 暂存泡
	private Ball[][] _temps;

	private BallGameImpl _game;

	// 构造泡的匹配状态
	private CollisionStatus[][] _tempstatus = new CollisionStatus[12][14];

	// 构造泡各列消灭时的“加分数“
	private int[][] _marchParameter = new int[12][14];

	// 构造泡各列消灭时,应有的加分数中的“最大”加分数
	private int[] _matchedNumColoum = new int[12];

	// 游戏中，计时器
	private Utils _exceedIntetval = new Utils();

	private int _maxColoum;// 最高列号

	/** 12列，每一个的值 [列号，此列的可视泡总数] */
	private int[][] _maxColoums = new int[12][2];

	// 速度
	private double _speedy = 0.1;

	// 用来计算连锁的，帮助计算的数组
	private int[] _judgeTemp;

	// 每一个构造泡的匹配,缓存着连锁个数帮助(_judgeTempHead<_judgeTempTail)
	private int _judgeTempHead, _judgeTempTail;

	// 匹配点击数首次超过80之前为true，此时需要重置匹配点击数为0
	private boolean _first80;

	// 连锁的泡的个数
	private int _matchedCount;

	/**
	 * Keeps the caller's arrays by reference, so flashes and drops change the very balls the
	 * caller holds; balls must be at least 12 by 14 and temps 12 by 3.
	 */
	public BallCalcultate(Ball[][] balls, Ball[][] temps, BallGameImpl game) {
		_first80 = true;
		// One slot per cell (12 × 14 = 168) plus one; a cell is queued only while Uncheck and
		// leaves that state when queued, so the queue cannot overrun.
		_judgeTemp = new int[168 + 1];
		_balls = balls;
		_temps = temps;
		_game = game;
	}

	/**
	 * Only Standby balls can join a group; DonotWant is never changed by judgeXY.
	 */
	private void resetStatus() {
		// 重置每一个泡的状态，准备开始进入工作状态*
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 14; j++) {

				if (_balls[i][j].getStatus() != BallStatus.Standby)
					_tempstatus[i][j] = CollisionStatus.DonotWant;// 静止，准备，下落，不消灭
				else
					_tempstatus[i][j] = CollisionStatus.Uncheck;// 没检测
			}
		}
	}

	/** 计算连锁个数* */
	// 返回点击泡连锁泡的个数
	public int calcMarchBalls(int ballClickX, int ballClickY) {

		resetStatus(); // 重置*颜色状态

		int targetColor = _balls[ballClickX][ballClickY].getColor();// 获取点击的球的颜色

		_matchedCount = judge(ballClickX, ballClickY, targetColor);

		// A count of 1 leaves only the clicked cell marked Match; resetting it means no cell stays
		// Match for a group too small to clear.
		if (_matchedCount < 2)
			_tempstatus[ballClickX][ballClickY] = CollisionStatus.Uncheck;

		return _matchedCount;

	}

	/**
	 * 方法，在每一列找到与被点击的相同颜色的构造泡，取最高泡的数字,给_marchParameter[][]*
	 * */
	public void getMarchParameter(int ballClickX, int ballClickY) {

		// Per column, walks rows 13 down to 0 with a running total of Match cells. Example: Match
		// at rows 13 and 10 gives 1 for rows 13–11 and 2 for rows 10–0, and the column total ends
		// at 2. Below 2 matches both arrays keep old values.
		if (_matchedCount >= 2) {

			for (int i = 0; i < 12; i++) {

				int matchCount = 0;
				for (int j = 13; j >= 0; j--) {

					if (_tempstatus[i][j] == CollisionStatus.Match) {

						matchCount++;
						_marchParameter[i][j] = matchCount;// 一列一列，从下到上
					} else
						_marchParameter[i][j] = matchCount;

					_matchedNumColoum[i] = matchCount;
				}
			}
		}

	}

	/**
	 * 检测XY的泡和原泡颜色*
	 * */
	private boolean judgeXY(int x, int y, int targetcolor) {

		if (_tempstatus[x][y] == CollisionStatus.Uncheck) {

			if (targetcolor == _balls[x][y].getColor()) {
				// 如果泡的颜色与点击泡相同
				_tempstatus[x][y] = CollisionStatus.Match;// 状态为匹配颜色，可消灭*
				// Packs the cell as x*100+y, e.g. (3,5) becomes 305; judge unpacks it with /100
				// and %100, which holds because y stays below 100.
				_judgeTemp[_judgeTempTail] = x * 100 + y;// 所需信息
				_judgeTempTail++;
				return true;
			}

			// 不需要消灭的*
			_tempstatus[x][y] = CollisionStatus.Unmatch;
		}
		return false;

	}

	/**遍历周围四个泡 * */
	private int judge(int srcX, int srcY, int targetcolor) {
		// Breadth-first search: the head reads cells queued at the tail until they meet. Starting
		// at 1 counts the clicked ball, so a non-Standby click still yields 1.
		int matchedCount = 1;
		_judgeTempTail = 0;// bufferTail泡信息的尾号
		_judgeTempHead = 0;// bufferHead泡信息的头号
		judgeXY(srcX, srcY, targetcolor);// 从点击的泡开始

		while (_judgeTempTail > _judgeTempHead) {

			int value = _judgeTemp[_judgeTempHead];
			_judgeTempHead++;
			int x = value / 100; // 将数组中的值还原为行和列*
			int y = value % 100;
			// 遍历周围四个泡
			if (x + 1 < 12 && judgeXY(x + 1, y, targetcolor)) {
				matchedCount++;
			}

			if (x > 0 && judgeXY(x - 1, y, targetcolor)) {
				matchedCount++;
			}

			if (y > 0 && judgeXY(x, y - 1, targetcolor)) {
				matchedCount++;
			}

			if (y + 1 < 14 && judgeXY(x, y + 1, targetcolor)) {
				matchedCount++;
			}
		}

		return matchedCount;
	}

	/*
	 * 判断是否已无可消灭的泡：没有构造泡时返回true；间隔时间未到、有泡在运动
	 * 或存在相邻的同色静止泡时返回false
	 */
	public boolean NoneMarchOver() {
		boolean isavailable = false;
		int count = 0;

		// ==找，看看还有没有构造泡
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 14; j++) {
				if (_balls[i][j].getStatus() != BallStatus.invisable) {
					count++;
				}
			}
		}

		// With no visible ball left the board counts as finished at once, without the timer.
		if (count == 0) {
			isavailable = true;
		} else {
			// Until 1000 ms have passed on the interval timer, this returns false.
			// 间隔时间已到
			isavailable = _exceedIntetval.exceedIntetval(1000L);

			if (isavailable) { // 有静止的可以消灭的泡时返回false
				for (int i = 0; i < 12; i++) {
					for (int j = 0; j < 14; j++) {
						if (_balls[i][j].getStatus() == BallStatus.Moving) { // 活动
							isavailable = false;
							return isavailable;
						}
					}
				}

				// Each Standby ball is compared with row j-1 of its column and with the next
				// column at row j, which covers every adjacent pair once. Column 11 has no right
				// side and row 0 nothing above, so cell (11,0) is skipped.
				for (int j = 13; j >= 0; j--) {
					for (int i = 0; i < 12; i++) {
						if (_balls[i][j].getStatus() == BallStatus.Standby) { // 静止

							// 向上和向右两个方向匹配
							if ((i == 11) || (j == 0)) {
								if ((i == 11) && (j == 0))
									continue;
								if (i == 11) {
									// 向上比较
									isavailable =
											!judgeMatchColorAndState(j, i, j - 1, i);

									if (isavailable == false) {
										return isavailable;
									}

								}
								// 向右边看齐
								else if (j == 0) {
									isavailable =
											!judgeMatchColorAndState(j, i, j, i + 1);

									if (isavailable == false) {
										return isavailable;
									}
								}
							} else {
								// 向上看齐
								isavailable =
										!judgeMatchColorAndState(j, i, j - 1, i);

								if (isavailable == false) {
									return isavailable;
								}

								// 向右边看齐
								isavailable =
										!judgeMatchColorAndState(j, i, j, i + 1);

								if (isavailable == false) {
									return isavailable;
								}
							}
						}
					}
				}
				isavailable = true;

			}
		}

		return isavailable;
	}

	/** 判断两个坐标的泡颜色相同且后者为静止状态* */
	private boolean judgeMatchColorAndState(int y, int x, int j, int i) {
		// The parameters are (y, x, j, i), so _balls[x][y] is compared with _balls[i][j]. Only the
		// second ball's status is checked, because callers pass a first ball that is already
		// Standby.
		return (_balls[x][y].getColor() == _balls[i][j].getColor())
				&& (_balls[i][j].getStatus() == BallStatus.Standby);
	}

	/**
	 * 点击时的闪构造泡
	 * 单击一个可消的泡，根据并根据_matchCount的数量，改变_isflash（调半透和色）
	 * */
	public void setMarchBalls(boolean downOnClick, int matchCount) {
		// A press with 2 or more matches flashes exactly the Match cells and clears the rest. A
		// release clears every flash whatever the count. A press on a smaller group leaves the
		// flags unchanged.
		if ((matchCount >= 2) || (!downOnClick)) {

			if (downOnClick) {
				for (int i = 0; i < 12; i++) {
					for (int j = 13; j >= 0; j--) {
						if (_tempstatus[i][j] == CollisionStatus.Match) {
							_balls[i][j].setIsflash(true);
						} else
							_balls[i][j].setIsflash(false);
					}
				}
			} else {
				for (int i = 0; i < 12; i++) {
					for (int j = 13; j >= 0; j--) {
						_balls[i][j].setIsflash(false);
					}
				}
			}
		}
	}

	/** 算出列（0~11）中，可见构造泡最多的那一列* */
	public int calcMaxColoum() {
		// Because max starts at -1, column 0 wins even when all columns are empty. Ties keep the
		// lowest column since the test is strict.
		int max = -1;
		int tmp;
		_maxColoum = -1;
		for (int i = 0; i < 12; i++) {

			tmp = 0;

			for (int j = 13; j >= 0; j--) {
				if (_balls[i][j].getStatus() != BallStatus.invisable)
					tmp++;

			}

			// 载入最高的一列
			_maxColoums[i][0] = i;
			_maxColoums[i][1] = tmp;

			if (max < tmp) {
				max = tmp;
				_maxColoum = i;
			}

		}
		return max;
	}

	/** 按可见泡数从小到大将列排列 */
	public int[][] getRank() {
		// Recounts, then bubble-sorts rows by count and moves the column number with each count.
		// The result is the field itself, so a later count rewrites the caller's copy.
		calcMaxColoum();
		int temp;
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 11; j++) {
				if (_maxColoums[j][1] >= _maxColoums[j + 1][1]) {
					temp = _maxColoums[j][1];
					_maxColoums[j][1] = _maxColoums[j + 1][1];
					_maxColoums[j + 1][1] = temp;

					temp = _maxColoums[j][0];
					_maxColoums[j][0] = _maxColoums[j + 1][0];
					_maxColoums[j + 1][0] = temp;
				}
			}
		}

		return _maxColoums;
	}

	/** 得到对列在数组_maxColoums的位置*/
	public int getSort(int coloum) {
		// Reflects whichever of getRank or calcMaxColoum ran last. After calcMaxColoum, and so
		// after warn, the position equals the column. Returns Constants.DEFAULT for a column outside
		// 0–11.
		for (int i = 0; i < 12; i++) {
			if (_maxColoums[i][0] == coloum) {
				return i;
			}

		}
		return Constants.DEFAULT;
	}

	// 得到最多的静止构造泡数*
	public int calcMaxCoByStand() {
		int max = -1;
		_maxColoum = -1;
		for (int i = 0; i < 12; i++) {
			int stat = 0;
			for (int j = 13; j >= 0; j--) {
				if (_balls[i][j].getStatus() == BallStatus.Standby)
					stat++;
			}
			if (max < stat) {
				max = stat;
				_maxColoum = i;
			}
		}
		return max;
	}

	// 域限报警_warn
	public int warn() {
		int maxColoum = Constants.DEFAULT;
		int maxCount = calcMaxColoum(); // 找到最高的一列
		// The int is compared with 10.5, so 11 or more visible balls triggers. For example, 11 in
		// column 4 returns 4, while 10 returns Constants.DEFAULT.
		if (maxCount > 10.5f) {
			maxColoum = _maxColoum;
		}
		return maxColoum;
	}

	/** 检测当前暂存泡的偏移量*/
	public double calcOffset() {
		// calculate offset

		double offset = 0;

		// For each column takes the lowest-index visible queued ball and keeps the smallest orbit
		// Y. The result is never above 0: values -0.3 and 0.2 give -0.3, and no visible queued
		// ball gives 0.
		for (int i = 0; i < 12; i++) {
			int j = 0;
			for (j = 0; j < 3; j++) {
				if (_temps[i][j].getStatus() != BallStatus.invisable) {

					double y = _temps[i][j].get_orbit().get_curY();
					if (offset > y)
						offset = y;

					if (offset > 0)
						offset = 0;

					break;
				}
			}
		}
		return offset;
	}

	// 根据点击次数计算下落速度
	private double calcFallSpeed() {
		double speed = 0;

		// With c clicks and step S, the speed below S is (0.5 + 0.5c/S) × 0.1, rising from 0.05
		// toward 0.1. From S on it is (0.6 + 0.4c/S) × 0.1: 0.1 at c = S and 0.14 at 2S, reaching
		// the 1.4 cap only at 33.5S.
		if (_game.getClickCount() < Constants.ACCELERATE_STEP) {

			speed = 0.5f + (_game.getClickCount() * 0.5f / Constants.ACCELERATE_STEP);
			speed = speed * 0.1f;
		} else {
			speed = 0.6f + (_game.getClickCount() * 0.4f / Constants.ACCELERATE_STEP);
			speed = Math.min(1.4f, speed * 0.1f);
		}

		return speed;
	}

	/** 下落暂存泡(暂存泡可以覆盖构造泡) */
	public void copyBalls(int i, double offset) {
		_speedy = calcFallSpeed();

		int count = 0;
		int index = 0;

		// 由下至上，将构造泡覆盖暂存泡
		for (int j = 13; j >= 0; j--) {
			if (_balls[i][j].getStatus() == BallStatus.invisable) {
				count++;

				double startX = 312.0
						* (i / 12.0);

				int cnt = 0;
				for (index = 2; index >= 0; index--) {
					cnt++; // 记录向上查找的暂存泡个数

					if (_temps[i][index].getStatus() == BallStatus.Standby) {
						// count is the number of gaps found so far and cnt the number of queue
						// slots scanned from slot 2. With offset 0, the first gap filled from slot
						// 2 starts at -1/18.43 × 480 ≈ -26 px, and startX is 26 px per column.
						double startY = 480.0
								* ((-cnt - count + 1 + offset)
								/ 18.43f);

						_balls[i][j].copy(_temps[i][index]);
						_balls[i][j].startFallDown(BallStatus.Moving, startX,
								startY);
						// 匹配点击数首次超过80时重置为0
						if (_first80 && _game.getMatchCountClick() > 80) {
							_game.setMatchCountClick(0);
							_first80 = false;
						}

						_balls[i][j].get_orbit().setSpeed(0, _speedy);
						_temps[i][index].setStatus(BallStatus.invisable);
						break;
					}
				}

				// 将暂存的覆盖泡顺次下移
				for (index = 2; index > 0; index--) {
					_temps[i][index].copy(_temps[i][index - 1]);
				}

				_temps[i][0].reset(BallStatus.invisable, false);
			}
		} // for on row

		int standByCount = 0;
		// Queued balls still waiting start falling from (-count + index - 3) units of 480/18.43
		// px; for example, count 1 at slot 2 gives about -52 px. They are packed so the first
		// found sits in slot 2 and the next in slot 1.
		for (index = 2; index >= 0; index--) {
			if (_temps[i][index].getStatus() == BallStatus.Standby) {
				standByCount++;
				double startX = 312.0
						* (i / 12.0);

				double startY = 480.0
						* ((double) (-count + index - 3) / 18.43f);

				_temps[i][index].startFallDown(BallStatus.Moving, startX,
						startY);

				_temps[i][index].get_orbit().setSpeed(0, _speedy);

				_temps[i][3 - standByCount].copy(_temps[i][index]);
				if (3 - standByCount != index)
					_temps[i][index].setStatus(BallStatus.invisable);
			}
		}

	}

	/**
	 * Returns the live array, so writes change what getMarchParameter and setMarchBalls read.
	 */
	public CollisionStatus[][] get_tempstatus() {
		return _tempstatus;
	}

	public void set_tempstatus(CollisionStatus[][] tempstatus) {
		_tempstatus = tempstatus;
	}

	public int get_maxColoum() {
		return _maxColoum;
	}

	public double get_speedy() {
		return _speedy;
	}

	public int get_matchedCount() {
		return _matchedCount;
	}

	public void set_matchedCount(int matchedCount) {
		this._matchedCount = matchedCount;
	}

}
