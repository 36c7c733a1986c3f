/*
 * Collects Android touch events into per-frame arrays of down, up and move points, indexed by
 * pointer id, for a game loop to poll. onTouch picks the multi-pointer or single-pointer
 * dispatcher. Each dispatcher walks every pointer in the event and routes the relevant one to
 * recordDown, recordUp or recordMove, which convert the raw coordinates through Gbd.graphics and
 * store them. shiftFrame must be called once per frame: it copies the current arrays into the
 * prev* arrays and resets the current slots to -1, and the getPrev* accessors read that snapshot.
 * At most four pointer ids and ten move samples per pointer per frame are kept.
 */
package com.game.SkaterBoy.code;

import android.view.MotionEvent;

import com.rabbit.gbd.Gbd;

public class C_MultiTouch
{
	/**
	 * Static offset shared by all instances; it is set here but no method in this class reads it.
	 */
	public static int screenOffsetX = 0;
	public static int screenOffsetY = 0;

	public static void SetScreenOffset(int x, int y)
	{
		screenOffsetX = x;
		screenOffsetY = y;
	}

	/**
	 * Slot count for every per-pointer array; the record methods drop pointer ids at or above it.
	 */
	private final static int TOUCHMAX = 4;

	/**
	 * Current-frame down slots, indexed by pointer id; a slot holds its own id once pressed and -1
	 * after shiftFrame.
	 */
	public int[] downIds;
	public int[] downXs;
	public int[] downYs;
	public int downCount = 0;
	public int[] prevDownIds;
	public int[] prevDownXs;
	public int[] prevDownYs;
	public int prevDownCount = 0;

	public int[] upIds;
	public int[] upXs;
	public int[] upYs;
	public int upCount = 0;
	public int[] prevUpIds;
	public int[] prevUpXs;
	public int[] prevUpYs;
	public int prevUpCount = 0;

	/**
	 * Holds up to ten converted move positions per pointer per frame, and moveCounts gives how
	 * many are filled.
	 */
	public int[] moveIds;
	public int[] moveCounts;
	public int[][] moveXs;
	public int[][] moveYs;

	public int[] prevMoveIds;
	public int[] prevMoveCounts;
	public int[][] prevMoveXs;
	public int[][] prevMoveYs;

	/**
	 * Selects dispatchMultiEvent when true and dispatchSingleEvent when false; initArrays sets it
	 * to true.
	 */
	public boolean multiPointerMode;
	/**
	 * shiftFrame sets this when any move slot was filled during the frame it just shifted.
	 */
	public boolean hasActiveTouch;

	public C_MultiTouch()
	{
		initArrays();
		SetScreenOffset(0, 0);
	}

	/**
	 * The masked action applies to the whole event, so the loop runs once per pointer. For pointer
	 * down and up, only the pointer whose index is encoded in the action's index bits is recorded.
	 * Example: a second finger going down gives POINTER_DOWN with index 1, so pointer 0 is skipped
	 * and pointer 1's position is stored under its id. DOWN, UP and MOVE record every pointer in
	 * the event.
	 */
	protected final void dispatchMultiEvent(MotionEvent e)
	{
		int pointCount = C_MotionEventWrapper8.getPointerCount(e);

		int motionType = e.getAction();

		int pointIndex;
		int actionIndex;
		int pointId;
		int pointX;
		int pointY;

		for (pointIndex = 0; pointIndex < pointCount; ++pointIndex)
		{
			pointId = C_MotionEventWrapper8.getPointerId(e, pointIndex);

			pointX = (int) C_MotionEventWrapper8.getX(e, pointIndex);
			pointY = (int) C_MotionEventWrapper8.getY(e, pointIndex);

			switch (motionType & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:  //only one finger
					recordDown(pointX, pointY, pointCount, pointId);
					break;
				case MotionEvent.ACTION_POINTER_DOWN: //Second and subsequent fingers
					// Extracts from the action bits the index of the finger that changed.
					actionIndex = (motionType & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					if (actionIndex == pointIndex)
					{
						recordDown(pointX, pointY, pointCount, pointId);
					}
					break;
				case MotionEvent.ACTION_UP:  //last finger
					recordUp(pointX, pointY, pointCount, pointId);
					break;
				case MotionEvent.ACTION_POINTER_UP:  //Not the last finger
					actionIndex = (motionType & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					if (actionIndex == pointIndex)
					{
						recordUp(pointX, pointY, pointCount, pointId);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					recordMove(pointX, pointY, pointCount, pointId);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Uses the same routing as dispatchMultiEvent, but stores every point in slot 0 whatever its
	 * pointer id. With several fingers, the later pointer in the loop overwrites the earlier one.
	 */
	protected final void dispatchSingleEvent(MotionEvent e)
	{
		int pointCount = C_MotionEventWrapper8.getPointerCount(e);

		int motionType = e.getAction();

		int pointIndex;
		int pointX;
		int pointY;
		int actionIndex;

		for (pointIndex = 0; pointIndex < pointCount; ++pointIndex)
		{
			pointX = (int) C_MotionEventWrapper8.getX(e, pointIndex);
			pointY = (int) C_MotionEventWrapper8.getY(e, pointIndex);

			switch (motionType & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN: //only one finger
					recordDown(pointX, pointY, pointCount, 0);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					actionIndex = (motionType & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					if (actionIndex == pointIndex)
					{
						recordDown(pointX, pointY, pointCount, 0);
					}
					break;
				case MotionEvent.ACTION_UP:
					recordUp(pointX, pointY, pointCount, 0);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					actionIndex = (motionType & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					if (actionIndex == pointIndex)
					{
						recordUp(pointX, pointY, pointCount, 0);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					recordMove(pointX, pointY, pointCount, 0);
					break;
				default:
					break;
			}
		}
	}

	public void onTouch(MotionEvent e)
	{

		if (multiPointerMode)
			dispatchMultiEvent(e);

		else
			dispatchSingleEvent(e);
	}

	private void initArrays()
	{
		multiPointerMode = true;
		downCount = 0;
		downIds = new int[TOUCHMAX];
		downXs = new int[TOUCHMAX];
		downYs = new int[TOUCHMAX];

		prevDownCount = 0;
		prevDownIds = new int[TOUCHMAX];
		prevDownXs = new int[TOUCHMAX];
		prevDownYs = new int[TOUCHMAX];

		upCount = 0;
		upIds = new int[TOUCHMAX];
		upXs = new int[TOUCHMAX];
		upYs = new int[TOUCHMAX];

		prevUpCount = 0;
		prevUpIds = new int[TOUCHMAX];
		prevUpXs = new int[TOUCHMAX];
		prevUpYs = new int[TOUCHMAX];

		moveIds = new int[TOUCHMAX];
		moveCounts = new int[TOUCHMAX];
		moveXs = new int[TOUCHMAX][10];
		moveYs = new int[TOUCHMAX][10];

		prevMoveIds = new int[TOUCHMAX];
		prevMoveCounts = new int[TOUCHMAX];
		prevMoveXs = new int[TOUCHMAX][10];
		prevMoveYs = new int[TOUCHMAX][10];

		hasActiveTouch = false;

		int touchIndex;
		int index;

		for (touchIndex = 0; touchIndex < TOUCHMAX; ++touchIndex)
		{
			downIds[touchIndex] = -1;
			downXs[touchIndex] = 0;
			downYs[touchIndex] = 0;

			prevDownIds[touchIndex] = -1;
			prevDownXs[touchIndex] = 0;
			prevDownYs[touchIndex] = 0;

			upIds[touchIndex] = -1;
			upXs[touchIndex] = 0;
			upYs[touchIndex] = 0;

			prevUpIds[touchIndex] = 0;
			prevUpXs[touchIndex] = 0;
			prevUpYs[touchIndex] = 0;

			moveIds[touchIndex] = -1;
			moveCounts[touchIndex] = 0;

			prevMoveIds[touchIndex] = 0;
			prevMoveCounts[touchIndex] = 0;

			for (index = 0; index < 10; ++index)
			{
				moveXs[touchIndex][index] = 0;
				moveYs[touchIndex][index] = 0;

				prevMoveXs[touchIndex][index] = 0;
				prevMoveYs[touchIndex][index] = 0;
			}
		}
	}

	/**
	 * After this call, the prev* arrays hold what was recorded since the previous call, and the
	 * current arrays are ready for new events. A slot counts toward prevDownCount or prevUpCount
	 * when its id is not -1. Example: if only pointer 0 went down, downIds is {0,-1,-1,-1} and
	 * prevDownCount becomes 1.
	 */
	public void shiftFrame()
	{
		//Record Last Down Info
		prevDownCount = 0;
		int index;

		for (index = 0; index < TOUCHMAX; ++index)
		{
			if (downIds[index] != -1)
			{
				++prevDownCount;
			}

			prevDownIds[index] = downIds[index];
			prevDownXs[index] = downXs[index];
			prevDownYs[index] = downYs[index];

			// Marking the slot empty means a press is reported for one frame only.
			downIds[index] = -1;
		}

		//Record Last Up Info
		prevUpCount = 0;

		for (index = 0; index < TOUCHMAX; ++index)
		{
			if (upIds[index] != -1)
			{
				++prevUpCount;
			}

			prevUpIds[index] = upIds[index];
			prevUpXs[index] = upXs[index];
			prevUpYs[index] = upYs[index];

			upIds[index] = -1;
		}

		//Record Last Move Info
		hasActiveTouch = false;
		int index2;

		for (index = 0; index < TOUCHMAX; ++index)
		{
			if (moveIds[index] != -1)
			{
				hasActiveTouch = true;
			}

			prevMoveIds[index] = moveIds[index];

			for (index2 = 0; index2 < 10; ++index2)
			{
				prevMoveXs[index][index2] = moveXs[index][index2];
				prevMoveYs[index][index2] = moveYs[index][index2];
			}

			prevMoveCounts[index] = moveCounts[index];
			// Resetting the count lets recordMove refill from sample 0 next frame; the old
			// coordinates stay in the array but lie beyond the count.
			moveCounts[index] = 0;

			moveIds[index] = -1;
		}
	}

	/**
	 * The count argument is not used; pointerId serves as both the slot and the stored id.
	 */
	private void recordDown(float rawX, float rawY, int count, int pointerId)
	{
		if (pointerId >= TOUCHMAX)
		{
			return;
		}

		//转换数据
		int x = Gbd.graphics.convertToScreenX(rawX);

		int y = Gbd.graphics.convertToScreenY(rawY);

		downIds[pointerId] = pointerId;
		downXs[pointerId] = x;
		downYs[pointerId] = y;
	}

	public int getPrevDownId(int index)
	{
		// Indices of TOUCHMAX or more return 0 instead of throwing; negative indices are not
		// checked.
		if (index >= TOUCHMAX)
		{
			return 0;
		}

		return prevDownIds[index];
	}

	public int getPrevDownX(int index)
	{
		if (index >= TOUCHMAX)
		{
			return 0;
		}

		return prevDownXs[index];
	}

	public int getPrevDownY(int index)
	{
		if (index >= TOUCHMAX)
		{
			return 0;
		}

		return prevDownYs[index];
	}

	private void recordUp(float rawX, float rawY, int count, int pointerId)
	{
		if (pointerId >= TOUCHMAX)
		{
			return;
		}

		//转换数据
		int x = Gbd.graphics.convertToScreenX(rawX);

		int y = Gbd.graphics.convertToScreenY(rawY);

		upIds[pointerId] = pointerId;
		upXs[pointerId] = x;
		upYs[pointerId] = y;
	}

	public int getPrevUpId(int index)
	{
		if (index >= TOUCHMAX)
		{
			return 0;
		}

		return prevUpIds[index];
	}

	public int getPrevUpX(int index)
	{
		if (index >= TOUCHMAX)
		{
			return 0;
		}

		return prevUpXs[index];
	}

	public int getPrevUpY(int index)
	{
		if (index >= TOUCHMAX)
		{
			return 0;
		}

		return prevUpYs[index];
	}

	private void recordMove(float rawX, float rawY, int count, int pointerId)
	{
		if (pointerId >= TOUCHMAX)
		{
			return;
		}

		//转换数据
		int x = Gbd.graphics.convertToScreenX(rawX);

		int y = Gbd.graphics.convertToScreenY(rawY);

		moveIds[pointerId] = pointerId;

		// Samples beyond ten in one frame are discarded, so the first ten are kept.
		if (moveCounts[pointerId] < 10)
		{
			moveXs[pointerId][moveCounts[pointerId]] = x;
			moveYs[pointerId][moveCounts[pointerId]] = y;

			++moveCounts[pointerId];
		}
	}

	/**
	 * Unlike the down and up accessors, these have no range check: index must be 0 to 3 and sample
	 * 0 to 9, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public int getPrevMoveId(int index)
	{
		return prevMoveIds[index];
	}

	public int getPrevMoveX(int index, int sample)
	{
		return prevMoveXs[index][sample];
	}

	public int getPrevMoveY(int index, int sample)
	{
		return prevMoveYs[index][sample];
	}

	public final void enableMultiPointer()
	{
		multiPointerMode = true;
	}

	public final void disableMultiPointer()
	{
		multiPointerMode = false;
	}
}
