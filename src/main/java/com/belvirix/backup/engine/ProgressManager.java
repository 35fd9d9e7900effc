/*
 * Turns item-completed and category-in-progress events from the global event aggregator into
 * progress arguments for an OperationRunner. The constructor subscribes handlers to both events,
 * and initialise must be called with the index before any event arrives. A category missing from
 * the maps leaves the lookups null, and the unboxing throws NullPointerException.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.CategoryIndexItem;
import com.belvirix.backup.index.Index;
import com.belvirix.events.EventAggregator;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ProgressManager {
	long totalItems;
	Logger logger = Logger.getLogger(ProgressManager.class.getName());
	long currentItem;
	Map<Category, Integer> categoryTotals = new HashMap<Category, Integer>();
	Map<Category, Integer> categoryCurrentCount = new HashMap<Category, Integer>();
	Category currentCategory;

	public ProgressManager(final OperationRunner runner) {
		EventAggregator.getInstance().registerObservable(ItemCompleteEvent.class);
		EventAggregator.getInstance().registerObservable(CategoryInProgressEvent.class);

		EventAggregator.getInstance().getObservers(ItemCompleteEvent.class).subscribe(new ItemCompleteEvent() {

			@Override
			public void handle(ItemCompleteEventArgs args) {
				// ALL categories
				currentItem++;

				// Specific category
				int cCount = categoryCurrentCount.get(args.getCategory()).intValue();
				// For example, with 50 items overall and a category of 10, the fourth item of that
				// category after 20 earlier items gives currentItem 24 of 50 and count 4 of 10.
				cCount++;
				categoryCurrentCount.put(args.getCategory(), new Integer(cCount));

				Integer categoryTotalObj = categoryTotals.get(args.getCategory());
				int categoryTotal = categoryTotalObj.intValue();

				OperationProgressEventArgs progress = OperationProgressEventArgsFactory.createArgsForProgress(currentItem, totalItems,
						cCount, categoryTotal, args.getCategory());
				runner.onProgressUpdate(progress);
			}
		});

		EventAggregator.getInstance().getObservers(CategoryInProgressEvent.class).subscribe(new CategoryInProgressEvent() {

			@Override
			public void handle(CategoryInProgressEventArgs args) {
				// This compares references. A CategoryChange is sent only when the category
				// differs from the last one announced, so repeated events for the same category
				// send nothing.
				if (args.getCategory() != currentCategory) {
					Integer categoryCurrentCountObj = categoryCurrentCount.get(args.getCategory());
					int cCount = categoryCurrentCountObj.intValue();

					Integer categoryTotalObj = categoryTotals.get(args.getCategory());
					int categoryTotal = categoryTotalObj.intValue();


					OperationProgressEventArgs progress = OperationProgressEventArgsFactory.createArgsForCategory(cCount, categoryTotal, args.getCategory());
					runner.onProgressUpdate(progress);
					currentCategory = args.getCategory();
				}
			}
		});
	}

	public void initialise(Index index) {
		// totalItems comes from the whole index, while the per-category maps include only selected
		// categories.
		this.totalItems = index.getTotalItems();
		for (CategoryIndexItem categoryItem : index) {
			if (categoryItem.isSelected()) {
				categoryTotals.put(categoryItem.getCategory(),
						new Integer(categoryItem.getItemCount()));
				categoryCurrentCount.put(categoryItem.getCategory(),
						new Integer(0));
			}
		}
	}
}
