-- Seed data of the school web service stand-in: a small school. Dates are relative to today (CURRENT_DATE).
-- Student logins (mobile_no): 9876543210 = Aarav Sharma (std 5 A) and Diya Sharma (std 8 B), so the profile picker
-- shows; 9123456780 = Kabir Patel (std 11 Science A); 9000000001 = Meera Nair, status 'false' (refused).
-- File names "seed_*" are made by the server on first download (PNG, PDF, WAV, TXT).

INSERT INTO institute VALUES (1, 'Example Academy', 'Rajkot', 'seed_school_logo.png');

INSERT INTO standard VALUES ('13', 'Playhouse', 1), ('14', 'Nursery', 2), ('15', 'LKG', 3), ('16', 'HKG', 4),
  ('1', '1', 5), ('2', '2', 6), ('3', '3', 7), ('4', '4', 8), ('5', '5', 9), ('6', '6', 10), ('7', '7', 11),
  ('8', '8', 12), ('9', '9', 13), ('10', '10', 14), ('11', '11', 15), ('12', '12', 16);
INSERT INTO stream VALUES ('s', 'Science'), ('c', 'Commerce'), ('a', 'Arts');
INSERT INTO class_room(class_id, ins_id, name) VALUES (1, 1, 'A'), (2, 1, 'B'), (3, 1, 'C');
INSERT INTO app_version(id, ver, message, release_date) VALUES (1, '1.0', 'Bug fixes and improvements', DATEADD('DAY', -40, CURRENT_DATE));

INSERT INTO employee(emp_id, ins_id, name, designation, mobile_no, email, image) VALUES
  (1, 1, 'Neha Joshi', 'Principal', '9800000001', 'principal@example.com', 'seed_teacher_neha.png'),
  (2, 1, 'Rajesh Mehta', 'Maths Teacher', '9800000002', 'rajesh.mehta@example.com', 'seed_teacher_rajesh.png'),
  (3, 1, 'Priya Desai', 'Science Teacher', '9800000003', 'priya.desai@example.com', 'seed_teacher_priya.png'),
  (4, 1, 'Amit Shah', 'Physics Teacher', '9800000004', 'amit.shah@example.com', 'seed_teacher_amit.png'),
  (5, 1, 'Kavita Rao', 'English Teacher', '9800000005', 'kavita.rao@example.com', 'seed_teacher_kavita.png'),
  (6, 1, 'Sanjay Trivedi', 'Hostel Warden', '9800000006', 'sanjay.trivedi@example.com', 'seed_teacher_sanjay.png');

INSERT INTO student(std_id, ins_id, name, email, profile_pic, snd, streem, class_name, med, roll_no, gr_no, bg, dob, gender,
  mobile_no, parents_name, parents_mobile_no, parents_email, city, address, clas_teacher, status) VALUES
  (1, 1, 'Aarav Sharma', 'aarav.sharma@example.com', 'seed_student_aarav.png', '5', '', 'A', 'e', '12', '1001', 'B+',
   DATE '2014-03-15', 'Male', '9876543210', 'Vikram Sharma', '9876543210', 'vikram.sharma@example.com', 'Rajkot',
   '12, Shanti Nagar, Kalawad Road', 2, 'true'),
  (2, 1, 'Diya Sharma', 'diya.sharma@example.com', 'seed_student_diya.png', '8', '', 'B', 'g', '7', '1002', 'A+',
   DATE '2011-08-22', 'Female', '9876543210', 'Vikram Sharma', '9876543210', 'vikram.sharma@example.com', 'Rajkot',
   '12, Shanti Nagar, Kalawad Road', 3, 'true'),
  (3, 1, 'Kabir Patel', 'kabir.patel@example.com', 'seed_student_kabir.png', '11', 's', 'A', 'e', '3', '1003', 'O+',
   DATE '2008-11-02', 'Male', '9123456780', 'Nilesh Patel', '9123456780', 'nilesh.patel@example.com', 'Rajkot',
   '45, University Road', 4, 'true'),
  (4, 1, 'Riya Verma', 'riya.verma@example.com', 'seed_student_riya.png', '5', '', 'A', 'e', '18', '1004', 'AB+',
   DATEADD('YEAR', -11, CURRENT_DATE), 'Female', '9988776655', 'Sunil Verma', '9988776655', 'sunil.verma@example.com',
   'Rajkot', '7, Race Course Road', 2, 'true'),
  (5, 1, 'Vivaan Gupta', 'vivaan.gupta@example.com', 'seed_student_vivaan.png', '5', '', 'A', 'e', '21', '1005', 'B-',
   DATEADD('DAY', 3, DATEADD('YEAR', -11, CURRENT_DATE)), 'Male', '9811122233', 'Rakesh Gupta', '9811122233',
   'rakesh.gupta@example.com', 'Rajkot', '3, Yagnik Road', 2, 'true'),
  (6, 1, 'Ananya Iyer', 'ananya.iyer@example.com', 'seed_student_ananya.png', '8', '', 'B', 'g', '2', '1006', 'O-',
   DATEADD('DAY', -2, DATEADD('YEAR', -14, CURRENT_DATE)), 'Female', '9822233344', 'Ramesh Iyer', '9822233344',
   'ramesh.iyer@example.com', 'Rajkot', '21, Amin Marg', 3, 'true'),
  (7, 1, 'Rohan Singh', 'rohan.singh@example.com', 'seed_student_rohan.png', '11', 's', 'A', 'e', '9', '1007', 'A-',
   DATE '2008-06-30', 'Male', '9833344455', 'Harpreet Singh', '9833344455', 'harpreet.singh@example.com', 'Rajkot',
   '9, 150 Feet Ring Road', 4, 'true'),
  (8, 1, 'Meera Nair', 'meera.nair@example.com', 'seed_student_meera.png', '6', '', 'A', 'e', '5', '1008', 'B+',
   DATE '2012-01-10', 'Female', '9000000001', 'Suresh Nair', '9000000001', 'suresh.nair@example.com', 'Rajkot',
   '5, Tagore Road', 2, 'false');

INSERT INTO guest_user(user_id, name, mobile_no, city, snd, create_date) VALUES
  (1001, 'Nisha Kapoor', '9700000001', 'Rajkot', '10', DATEADD('DAY', -20, CURRENT_TIMESTAMP)),
  (1002, 'Harsh Vora', '9700000002', 'Jamnagar', '12s', DATEADD('DAY', -9, CURRENT_TIMESTAMP));

-- school wall: posts by staff; snd '0' = everyone; is_public = 1 also on the public (guest) wall
INSERT INTO post(post_id, title, description, type, post_by, snd, is_public, post_date) VALUES
  (1, 'Welcome back!', 'The new term begins on Monday. School timings are 7:30 AM to 1:00 PM.', 't', 1, '0', 1, DATEADD('DAY', -30, CURRENT_TIMESTAMP)),
  (2, 'Library week', 'Visit the library this week and borrow two books of your choice.', 't', 5, '0', 0, DATEADD('DAY', -27, CURRENT_TIMESTAMP)),
  (3, 'Plantation drive', 'Students planted 150 saplings on the school campus.', 'i', 3, '0', 1, DATEADD('DAY', -24, CURRENT_TIMESTAMP)),
  (4, 'Exam timetable', 'The first term examination timetable is attached.', 'd', 1, '0', 0, DATEADD('DAY', -21, CURRENT_TIMESTAMP)),
  (5, 'Science in action', 'Watch our students explain the water cycle.', 'v', 3, '0', 1, DATEADD('DAY', -18, CURRENT_TIMESTAMP)),
  (6, 'Inter-school quiz', 'Our team won the inter-school quiz competition. Congratulations!', 'i', 1, '0', 1, DATEADD('DAY', -15, CURRENT_TIMESTAMP)),
  (7, 'Art corner', 'Drawings made by our young artists.', 'i', 5, '0', 0, DATEADD('DAY', -12, CURRENT_TIMESTAMP)),
  (8, 'Std 8 project submission', 'Std 8 science projects are due next Friday.', 't', 3, '8', 0, DATEADD('DAY', -9, CURRENT_TIMESTAMP)),
  (9, 'Yoga day', 'Yoga session for all students on the school ground.', 'i', 1, '0', 1, DATEADD('DAY', -6, CURRENT_TIMESTAMP)),
  (10, 'Std 5 maths olympiad', 'Std 5 students can register for the maths olympiad with their class teacher.', 't', 2, '5', 0, DATEADD('DAY', -4, CURRENT_TIMESTAMP)),
  (11, 'Sports day practice', 'Practice for the annual sports day starts tomorrow after school.', 'v', 1, '0', 1, DATEADD('DAY', -2, CURRENT_TIMESTAMP)),
  (12, 'Rainy day holiday', 'The school stays closed tomorrow because of heavy rain.', 't', 1, '0', 1, DATEADD('HOUR', -5, CURRENT_TIMESTAMP));
INSERT INTO post_file(post_id, file_name) VALUES
  (3, 'seed_plantation_1.jpg'), (3, 'seed_plantation_2.jpg'), (3, 'seed_plantation_3.jpg'),
  (4, 'seed_exam_timetable.pdf'),
  (5, 'https://www.youtube.com/watch?v=WaterCycle1'),
  (6, 'seed_quiz_winners.jpg'),
  (7, 'seed_art_1.jpg'), (7, 'seed_art_2.jpg'), (7, 'seed_art_3.jpg'), (7, 'seed_art_4.jpg'), (7, 'seed_art_5.jpg'),
  (9, 'seed_yoga_1.jpg'), (9, 'seed_yoga_2.jpg'),
  (11, 'https://www.youtube.com/watch?v=SportsDay01'), (11, 'https://www.youtube.com/watch?v=SportsDay02');
INSERT INTO post_like(post_id, user_id, user_type) VALUES
  (12, 2, 's'), (12, 3, 's'), (12, 4, 's'), (11, 1, 's'), (11, 6, 's'), (9, 1, 's'), (9, 1001, 'u'), (6, 3, 's'),
  (6, 5, 's'), (6, 1002, 'u'), (3, 2, 's');
INSERT INTO post_fav(post_id, user_id) VALUES (6, 1), (3, 1), (9, 2), (12, 2), (11, 3), (9, 3);
INSERT INTO post_comment(post_id, user_id, user_type, comment, create_date) VALUES
  (12, 4, 's', 'Stay safe everyone!', DATEADD('HOUR', -4, CURRENT_TIMESTAMP)),
  (12, 1, 'e', 'Homework will be shared on the app.', DATEADD('HOUR', -3, CURRENT_TIMESTAMP)),
  (11, 2, 's', 'Looking forward to it.', DATEADD('DAY', -1, CURRENT_TIMESTAMP)),
  (9, 1001, 'u', 'Great initiative.', DATEADD('DAY', -5, CURRENT_TIMESTAMP)),
  (6, 3, 's', 'Well done team!', DATEADD('DAY', -14, CURRENT_TIMESTAMP)),
  (6, 7, 's', 'Proud of our school.', DATEADD('DAY', -13, CURRENT_TIMESTAMP)),
  (3, 2, 's', 'It was fun planting trees.', DATEADD('DAY', -23, CURRENT_TIMESTAMP));

-- student wall
INSERT INTO spost(post_id, des, type, snd, create_by, post_date) VALUES
  (1, 'My model of the solar system for the science fair.', 'i', '0', 2, DATEADD('DAY', -10, CURRENT_TIMESTAMP)),
  (2, 'Does anyone have notes for the fractions chapter?', 't', '5', 4, DATEADD('DAY', -7, CURRENT_TIMESTAMP)),
  (3, 'A nice video on Newton''s laws of motion.', 'v', '11', 3, DATEADD('DAY', -5, CURRENT_TIMESTAMP)),
  (4, 'Sharing my summary of the history chapter.', 'd', '0', 6, DATEADD('DAY', -3, CURRENT_TIMESTAMP)),
  (5, 'My recitation of the English poem.', 'a', '0', 1, DATEADD('DAY', -2, CURRENT_TIMESTAMP)),
  (6, 'Photos from our class picnic!', 'i', '0', 1, DATEADD('HOUR', -20, CURRENT_TIMESTAMP)),
  (7, 'Good luck for the maths test tomorrow, everyone.', 't', '0', 7, DATEADD('HOUR', -6, CURRENT_TIMESTAMP));
INSERT INTO spost_file(post_id, file_name, orignal_file_name) VALUES
  (1, 'seed_solar_system.jpg', 'solar_system.jpg'),
  (3, 'https://www.youtube.com/watch?v=NewtonLaws1', 'https://www.youtube.com/watch?v=NewtonLaws1'),
  (4, 'seed_history_summary.pdf', 'history_summary.pdf'),
  (5, 'seed_poem_recitation.wav', 'poem_recitation.wav'),
  (6, 'seed_picnic_1.jpg', 'picnic_1.jpg'), (6, 'seed_picnic_2.jpg', 'picnic_2.jpg');
INSERT INTO spost_like(post_id, user_id, user_type) VALUES (1, 1, 's'), (1, 6, 's'), (2, 1, 's'), (6, 4, 's'), (6, 5, 's'), (7, 3, 's');
INSERT INTO spost_fav(post_id, user_id) VALUES (1, 1), (4, 1), (6, 2);
INSERT INTO spost_comment(post_id, user_id, user_type, comment, create_date) VALUES
  (1, 6, 's', 'Looks amazing!', DATEADD('DAY', -9, CURRENT_TIMESTAMP)),
  (2, 1, 's', 'I will share mine after school.', DATEADD('DAY', -6, CURRENT_TIMESTAMP)),
  (6, 4, 's', 'Such a fun day.', DATEADD('HOUR', -18, CURRENT_TIMESTAMP));

INSERT INTO hostel_post(post_id, title, description, type, file_list, post_by, post_date) VALUES
  (1, 'Hostel mess menu', 'The mess menu for this week is attached.', 'd', 'seed_mess_menu.pdf', 6, DATEADD('DAY', -6, CURRENT_TIMESTAMP)),
  (2, 'Study hours', 'Evening study hours are from 6 PM to 8 PM.', 't', '', 6, DATEADD('DAY', -3, CURRENT_TIMESTAMP)),
  (3, 'Hostel day', 'Photos from the hostel day celebration.', 'i', 'seed_hostel_day_1.jpg,seed_hostel_day_2.jpg', 6, DATEADD('DAY', -1, CURRENT_TIMESTAMP));

-- videos
INSERT INTO video_category(cat_id, cat_name, image) VALUES
  (1, 'Science Experiments', 'seed_cat_science.png'), (2, 'Mathematics', 'seed_cat_maths.png'), (3, 'School Events', 'seed_cat_events.png');
INSERT INTO video(video_id, cat_id, title, description, url, create_by, is_public, create_date) VALUES
  (1, 1, 'Volcano experiment', 'A baking soda volcano made by Std 5 students.', 'https://www.youtube.com/watch?v=Volcano0001', 3, 1, DATEADD('DAY', -25, CURRENT_TIMESTAMP)),
  (2, 2, 'Fractions made easy', 'Adding and subtracting fractions with pictures.', 'https://www.youtube.com/watch?v=Fractions01', 2, 1, DATEADD('DAY', -20, CURRENT_TIMESTAMP)),
  (3, 3, 'Annual day highlights', 'Dance and drama performances from the annual day.', 'https://www.youtube.com/watch?v=AnnualDay01', 1, 1, DATEADD('DAY', -15, CURRENT_TIMESTAMP)),
  (4, 1, 'Plant cells under a microscope', 'What a leaf looks like under a microscope.', 'https://www.youtube.com/watch?v=PlantCell01', 3, 1, DATEADD('DAY', -10, CURRENT_TIMESTAMP)),
  (5, 2, 'Multiplication tricks', 'Three quick tricks for mental multiplication.', 'https://www.youtube.com/watch?v=MultiTrick1', 2, 1, DATEADD('DAY', -5, CURRENT_TIMESTAMP)),
  (6, 3, 'Sports day 100 m race', 'The final of the 100 m race.', 'https://www.youtube.com/watch?v=Race100m001', 1, 0, DATEADD('DAY', -1, CURRENT_TIMESTAMP));
INSERT INTO video_view(video_id, user_id, user_type) VALUES (1, 1, 's'), (1, 2, 's'), (1, 1001, 'g'), (2, 1, 's'), (3, 3, 's'), (3, 1002, 'g'), (5, 4, 's');
INSERT INTO video_fav(video_id, user_id) VALUES (1, 1), (5, 1), (3, 1001);
INSERT INTO video_comment(video_id, user_id, user_type, comment, create_date) VALUES
  (1, 2, 's', 'We tried this at home!', DATEADD('DAY', -24, CURRENT_TIMESTAMP)),
  (1, 1001, 'g', 'Very nice explanation.', DATEADD('DAY', -22, CURRENT_TIMESTAMP)),
  (5, 1, 's', 'The third trick is the best.', DATEADD('DAY', -4, CURRENT_TIMESTAMP));

-- subjects and StudyTube material (sub_name = Gujarati, e_sub_name = English)
INSERT INTO subject(sub_id, snd, streem, sub_name, e_sub_name, guj_front_page, eng_front_page, guj_book, eng_book) VALUES
  (1, '5', '', 'ગણિત', 'Mathematics', 'seed_cover_maths_5.png', 'seed_cover_maths_5.png', 'seed_book_maths_5.pdf', 'seed_book_maths_5.pdf'),
  (2, '5', '', 'પર્યાવરણ', 'Environmental Science', 'seed_cover_evs_5.png', 'seed_cover_evs_5.png', 'seed_book_evs_5.pdf', 'seed_book_evs_5.pdf'),
  (3, '5', '', 'અંગ્રેજી', 'English', 'seed_cover_english_5.png', 'seed_cover_english_5.png', 'seed_book_english_5.pdf', 'seed_book_english_5.pdf'),
  (4, '8', '', 'ગણિત', 'Mathematics', 'seed_cover_maths_8.png', 'seed_cover_maths_8.png', 'seed_book_maths_8.pdf', 'seed_book_maths_8.pdf'),
  (5, '8', '', 'વિજ્ઞાન', 'Science', 'seed_cover_science_8.png', 'seed_cover_science_8.png', 'seed_book_science_8.pdf', 'seed_book_science_8.pdf'),
  (6, '8', '', 'સામાજિક વિજ્ઞાન', 'Social Science', 'seed_cover_social_8.png', 'seed_cover_social_8.png', 'seed_book_social_8.pdf', 'seed_book_social_8.pdf'),
  (7, '11', 's', 'ભૌતિકવિજ્ઞાન', 'Physics', 'seed_cover_physics_11.png', 'seed_cover_physics_11.png', 'seed_book_physics_11.pdf', 'seed_book_physics_11.pdf'),
  (8, '11', 's', 'રસાયણવિજ્ઞાન', 'Chemistry', 'seed_cover_chemistry_11.png', 'seed_cover_chemistry_11.png', 'seed_book_chemistry_11.pdf', 'seed_book_chemistry_11.pdf'),
  (9, '11', 's', 'ગણિત', 'Mathematics', 'seed_cover_maths_11.png', 'seed_cover_maths_11.png', 'seed_book_maths_11.pdf', 'seed_book_maths_11.pdf');
-- two chapters per subject and semester (sr 1-4)
INSERT INTO chapter(sub_id, sem, sr, ch_name, e_ch_name, book, book_page_no, video)
  SELECT s.sub_id, m.x, (m.x - 1) * 2 + n.x, 'પ્રકરણ ' || ((m.x - 1) * 2 + n.x), s.e_sub_name || ' - Chapter ' || ((m.x - 1) * 2 + n.x),
         s.eng_book, ((m.x - 1) * 2 + n.x) * 10 - 9, 'https://www.youtube.com/watch?v=Sub' || s.sub_id || 'Chap' || ((m.x - 1) * 2 + n.x)
  FROM subject s CROSS JOIN SYSTEM_RANGE(1, 2) AS m(x) CROSS JOIN SYSTEM_RANGE(1, 2) AS n(x) ORDER BY s.sub_id, m.x, n.x;
INSERT INTO essay(sub_id, sem, med, title, description)
  SELECT s.sub_id, m.x, '', s.e_sub_name || ' - Short answer ' || n.x,
         'Question ' || n.x || ': Explain the main idea of chapter ' || ((m.x - 1) * 2 + n.x) || ' of ' || s.e_sub_name
         || '.' || CHAR(10) || 'Answer: Read the chapter summary, note the key terms and give one example from daily life.'
  FROM subject s CROSS JOIN SYSTEM_RANGE(1, 2) AS m(x) CROSS JOIN SYSTEM_RANGE(1, 2) AS n(x) ORDER BY s.sub_id, m.x, n.x;
INSERT INTO question_paper(sub_id, sem, med, title, file_name)
  SELECT s.sub_id, m.x, '', s.e_sub_name || ' question paper ' || y.x, 'seed_qp_' || s.sub_id || '_' || m.x || '_' || y.x || '.pdf'
  FROM subject s CROSS JOIN SYSTEM_RANGE(1, 2) AS m(x) CROSS JOIN SYSTEM_RANGE(2022, 2023) AS y(x) ORDER BY s.sub_id, m.x, y.x;
INSERT INTO blueprint(sub_id, sem, med, file_name)
  SELECT s.sub_id, m.x, '', 'seed_blueprint_' || s.sub_id || '_' || m.x || '.pdf' FROM subject s CROSS JOIN SYSTEM_RANGE(1, 2) AS m(x);

-- teaching schedule of each class (one topic per chapter), unit progress
INSERT INTO syllabus(ins_id, sub_id, class_name, ch_id, topic, plan_date, complete_status, complete_by)
  SELECT 1, c.sub_id, CASE s.snd WHEN '8' THEN 'B' ELSE 'A' END, c.ch_id,
         'Introduction to ' || c.e_ch_name || CHAR(10) || 'Solved examples' || CHAR(10) || 'Exercise and revision',
         DATEADD('DAY', (c.sr - 3) * 14, CURRENT_DATE), CASE WHEN c.sr <= 2 THEN '1' ELSE '0' END,
         CASE WHEN c.sr <= 2 THEN 2 ELSE NULL END
  FROM chapter c JOIN subject s ON s.sub_id = c.sub_id ORDER BY c.ch_id;
INSERT INTO unit_progress(snd, class_name, ch_id, p_status)
  SELECT s.snd, CASE s.snd WHEN '8' THEN 'B' ELSE 'A' END, c.ch_id,
         CASE WHEN c.sr = 1 THEN 'Completed' WHEN c.sr = 2 THEN 'In Progress' ELSE 'Not Started' END
  FROM chapter c JOIN subject s ON s.sub_id = c.sub_id ORDER BY c.ch_id;

-- feedback
INSERT INTO feedback(f_id, ins_id, feedback, emp_id, create_by, user_type, create_date) VALUES
  (1, 1, 'Please share extra practice sheets for fractions.', 2, 1, 's', DATEADD('DAY', -8, CURRENT_TIMESTAMP)),
  (2, 1, 'The science lab session was very helpful. Thank you!', 3, 1, 's', DATEADD('DAY', -3, CURRENT_TIMESTAMP)),
  (3, 1, 'Can we have more group activities in class?', 3, 2, 's', DATEADD('DAY', -4, CURRENT_TIMESTAMP)),
  (4, 1, 'Please explain projectile motion once more.', 4, 3, 's', DATEADD('DAY', -2, CURRENT_TIMESTAMP)),
  (7, 1, 'Thank you for the extra maths class.', 2, 2, 's', DATEADD('DAY', -9, CURRENT_TIMESTAMP)),
  (8, 1, 'Can the chemistry practical be moved to the morning?', 3, 3, 's', DATEADD('DAY', -6, CURRENT_TIMESTAMP)),
  (5, 1, 'Does the school offer admission in Std 10 this year?', 1, 1001, 'g', DATEADD('DAY', -6, CURRENT_TIMESTAMP)),
  (6, 1, 'The public science exhibition was wonderful.', 3, 1001, 'g', DATEADD('DAY', -1, CURRENT_TIMESTAMP));
INSERT INTO feedback_reply(f_id, replay, user_type, create_by, create_date) VALUES
  (1, 'Sure, I will share them on Monday.', 'e', 2, DATEADD('DAY', -7, CURRENT_TIMESTAMP)),
  (5, 'Yes, admissions are open until the end of the month.', 'e', 1, DATEADD('DAY', -5, CURRENT_TIMESTAMP));

-- events and calendar
INSERT INTO event(event_id, ins_id, name, description, image, snd, is_public, event_date, create_by) VALUES
  (1, 1, 'Annual Sports Day', 'Races, relays and a march past on the school ground.', 'seed_event_sports.jpg', '0', 1, DATEADD('DAY', 10, CURRENT_DATE), 1),
  (2, 1, 'Science Exhibition', 'Models and experiments by students of all standards. Parents and visitors welcome.', 'seed_event_science.jpg', '0', 1, DATEADD('DAY', 20, CURRENT_DATE), 3),
  (3, 1, 'Std 5 Picnic', 'A day trip to the zoo for Std 5.', 'seed_event_picnic.jpg', '5', 0, DATEADD('DAY', 5, CURRENT_DATE), 2),
  (4, 1, 'Parents Meeting', 'Meet the class teacher to discuss progress.', '', '0', 0, DATEADD('DAY', 3, CURRENT_DATE), 1),
  (5, 1, 'Std 11 Career Talk', 'A talk on engineering and medical careers.', 'seed_event_career.jpg', '11s', 0, DATEADD('DAY', 7, CURRENT_DATE), 4),
  (6, 1, 'Independence Day', 'Flag hoisting and cultural programme.', 'seed_event_flag.jpg', '0', 1, DATEADD('DAY', -30, CURRENT_DATE), 1);
INSERT INTO event_interest(event_id, user_id, user_type) VALUES
  (1, 2, 's'), (1, 3, 's'), (1, 1001, 'g'), (2, 1, 's'), (2, 1002, 'g'), (3, 4, 's'), (3, 5, 's'), (6, 1001, 'g'), (6, 7, 's');
INSERT INTO calendar(ins_id, type, description, from_date, to_date) VALUES
  (1, 'h', 'Diwali vacation', DATEADD('DAY', 25, CURRENT_DATE), DATEADD('DAY', 35, CURRENT_DATE)),
  (1, 'h', 'Public holiday', DATEADD('DAY', -12, CURRENT_DATE), DATEADD('DAY', -12, CURRENT_DATE)),
  (1, 'e', 'Annual Sports Day', DATEADD('DAY', 10, CURRENT_DATE), DATEADD('DAY', 10, CURRENT_DATE)),
  (1, 'e', 'Science Exhibition', DATEADD('DAY', 20, CURRENT_DATE), DATEADD('DAY', 21, CURRENT_DATE)),
  (1, 'e', 'Parents Meeting', DATEADD('DAY', 3, CURRENT_DATE), DATEADD('DAY', 3, CURRENT_DATE));

-- timetable: Monday to Saturday, four periods, for 5 A, 8 B and 11 Science A
INSERT INTO timetable(ins_id, snd, streem, class_name, week_day, period, start_time, end_time, sub_id, emp_id)
  SELECT 1, c.snd, c.streem, c.class_name, d.week_day, p.period, p.st, p.et, c.first_sub + MOD(d.dn + p.period, 3),
         CASE MOD(d.dn + p.period, 3) WHEN 0 THEN c.t0 WHEN 1 THEN c.t1 ELSE c.t2 END
  FROM (VALUES ('5', '', 'A', 1, 2, 3, 5), ('8', '', 'B', 4, 2, 3, 1), ('11', 's', 'A', 7, 4, 3, 2))
         AS c(snd, streem, class_name, first_sub, t0, t1, t2)
  CROSS JOIN (VALUES ('Monday', 1), ('Tuesday', 2), ('Wednesday', 3), ('Thursday', 4), ('Friday', 5), ('Saturday', 6)) AS d(week_day, dn)
  CROSS JOIN (VALUES (1, '07:30 AM', '08:15 AM'), (2, '08:15 AM', '09:00 AM'), (3, '09:30 AM', '10:15 AM'), (4, '10:15 AM', '11:00 AM'))
         AS p(period, st, et)
  ORDER BY c.snd, d.dn, p.period;

-- attendance from the first day of last month to today, no Sundays; a few absences
INSERT INTO attendance(std_id, att_date, att_status)
  SELECT s.std_id, t.d, CASE WHEN MOD(DAY_OF_MONTH(t.d) + s.std_id, 9) = 0 THEN 'false' ELSE 'true' END
  FROM student s CROSS JOIN (SELECT DATEADD('DAY', x, DATEADD('MONTH', -1, DATEADD('DAY', 1 - DAY_OF_MONTH(CURRENT_DATE), CURRENT_DATE))) AS d
                             FROM SYSTEM_RANGE(0, 62) AS r(x)) t
  WHERE t.d <= CURRENT_DATE AND ISO_DAY_OF_WEEK(t.d) <> 7 AND s.status = 'true'
  ORDER BY s.std_id, t.d;

-- homework: yesterday, today and tomorrow
INSERT INTO homework(hw_id, ins_id, snd, streem, class_name, sub_id, emp_id, hw_date, class_work, homework, file_name) VALUES
  (1, 1, '5', '', 'A', 1, 2, DATEADD('DAY', -1, CURRENT_DATE), 'Equivalent fractions', 'Exercise 4.2, questions 1 to 5.', ''),
  (2, 1, '5', '', 'A', 3, 5, DATEADD('DAY', -1, CURRENT_DATE), 'Poem: The Rainbow', 'Learn the poem by heart.', ''),
  (3, 1, '5', '', 'A', 1, 2, CURRENT_DATE, 'Adding fractions', 'Solve the worksheet (attached).', 'seed_fractions_worksheet.pdf'),
  (4, 1, '5', '', 'A', 2, 3, CURRENT_DATE, 'Water cycle', 'Draw and label the water cycle.', ''),
  (5, 1, '5', '', 'A', 3, 5, DATEADD('DAY', 1, CURRENT_DATE), 'Nouns and pronouns', 'Write ten sentences using pronouns.', ''),
  (6, 1, '8', '', 'B', 5, 3, CURRENT_DATE, 'Force and pressure', 'Answer the questions at the end of the chapter.', 'seed_force_questions.pdf'),
  (7, 1, '8', '', 'B', 4, 2, CURRENT_DATE, 'Linear equations', 'Exercise 2.1, all questions.', ''),
  (8, 1, '8', '', 'B', 6, 1, DATEADD('DAY', -1, CURRENT_DATE), 'Resources', 'Make a list of ten natural resources.', ''),
  (9, 1, '11', 's', 'A', 7, 4, CURRENT_DATE, 'Units and measurement', 'Solve problems 1 to 10.', ''),
  (10, 1, '11', 's', 'A', 8, 3, CURRENT_DATE, 'Mole concept', 'Complete the practice sheet.', 'seed_mole_practice.pdf');
INSERT INTO homework_done(hw_id, std_id, parents_name) VALUES (1, 1, 'Vikram Sharma'), (2, 4, 'Sunil Verma'), (8, 2, 'Vikram Sharma');
INSERT INTO homework_query(hq_id, hm_id, std_id, ins_id, query, create_date) VALUES
  (1, 3, 1, 1, 'Should we simplify the answers?', DATEADD('HOUR', -3, CURRENT_TIMESTAMP)),
  (2, 1, 1, 1, 'Is question 5 compulsory?', DATEADD('HOUR', -26, CURRENT_TIMESTAMP)),
  (3, 6, 2, 1, 'Can we use diagrams in the answers?', DATEADD('HOUR', -2, CURRENT_TIMESTAMP)),
  (4, 3, 1, 1, 'Can we use a calculator?', DATEADD('HOUR', -1, CURRENT_TIMESTAMP));
INSERT INTO homework_query_reply(hq_id, replay, user_type, create_by, create_date) VALUES
  (1, 'Yes, write every answer in its simplest form.', 'e', 2, DATEADD('HOUR', -2, CURRENT_TIMESTAMP)),
  (1, 'Got it, thank you.', 's', 1, DATEADD('MINUTE', -90, CURRENT_TIMESTAMP)),
  (2, 'Yes, all questions are compulsory.', 'e', 2, DATEADD('HOUR', -25, CURRENT_TIMESTAMP)),
  (2, 'Thank you, sir.', 's', 1, DATEADD('HOUR', -24, CURRENT_TIMESTAMP));

-- leave
INSERT INTO leave_request(l_id, ins_id, std_id, emp_id, from_date, to_date, reason, file_name, status, create_date) VALUES
  (1, 1, 1, 2, DATEADD('DAY', -20, CURRENT_DATE), DATEADD('DAY', -19, CURRENT_DATE), 'Fever', 'seed_medical_certificate.jpg', 'Approved', DATEADD('DAY', -21, CURRENT_TIMESTAMP)),
  (2, 1, 1, 2, DATEADD('DAY', 6, CURRENT_DATE), DATEADD('DAY', 7, CURRENT_DATE), 'Family function out of town', '', 'Pending', DATEADD('DAY', -1, CURRENT_TIMESTAMP)),
  (3, 1, 2, 3, DATEADD('DAY', -10, CURRENT_DATE), DATEADD('DAY', -10, CURRENT_DATE), 'Dental appointment', '', 'Approved', DATEADD('DAY', -12, CURRENT_TIMESTAMP)),
  (4, 1, 3, 4, DATEADD('DAY', 2, CURRENT_DATE), DATEADD('DAY', 2, CURRENT_DATE), 'Sports trials', '', 'Pending', DATEADD('HOUR', -8, CURRENT_TIMESTAMP)),
  (5, 1, 2, 3, DATEADD('DAY', 4, CURRENT_DATE), DATEADD('DAY', 5, CURRENT_DATE), 'Cousin''s wedding', '', 'Pending', DATEADD('HOUR', -20, CURRENT_TIMESTAMP)),
  (6, 1, 3, 4, DATEADD('DAY', -25, CURRENT_DATE), DATEADD('DAY', -24, CURRENT_DATE), 'Viral fever', 'seed_doctor_note.jpg', 'Rejected', DATEADD('DAY', -26, CURRENT_TIMESTAMP));

-- notices: general (std_id NULL) and personal
INSERT INTO notice(ins_id, title, description, view_type, file_list, snd, class_name, std_id, create_by, notice_date) VALUES
  (1, 'Uniform check', 'Students must wear the full school uniform from Monday.', 't', '', '0', '', NULL, 1, DATEADD('DAY', -9, CURRENT_TIMESTAMP)),
  (1, 'Fee reminder', 'The third instalment of the school fee is due this month.', 'd', 'seed_fee_circular.pdf', '0', '', NULL, 1, DATEADD('DAY', -5, CURRENT_TIMESTAMP)),
  (1, 'Std 5 field trip', 'Consent form for the zoo visit.', 'i', 'seed_trip_consent.jpg', '5', '', NULL, 2, DATEADD('DAY', -2, CURRENT_TIMESTAMP)),
  (1, 'Std 8 B lab schedule', 'Lab sessions move to Thursday.', 't', '', '8', 'B', NULL, 3, DATEADD('DAY', -1, CURRENT_TIMESTAMP)),
  (1, 'Std 11 Science practicals', 'Practical journals must be submitted by Friday.', 't', '', '11', 'A', NULL, 4, DATEADD('HOUR', -10, CURRENT_TIMESTAMP)),
  (1, 'Well done, Aarav', 'Aarav scored full marks in the maths olympiad practice test.', 't', '', '5', 'A', 1, 2, DATEADD('DAY', -3, CURRENT_TIMESTAMP)),
  (1, 'Library book overdue', 'Please return "The Jungle Book" to the library.', 't', '', '5', 'A', 1, 5, DATEADD('HOUR', -30, CURRENT_TIMESTAMP)),
  (1, 'Science project feedback', 'Your project report is attached with remarks.', 'd', 'seed_project_remarks.pdf', '8', 'B', 2, 3, DATEADD('DAY', -2, CURRENT_TIMESTAMP)),
  (1, 'Practical marks', 'You scored 18 out of 20 in the physics practical.', 't', '', '11', 'A', 3, 4, DATEADD('HOUR', -12, CURRENT_TIMESTAMP)),
  (1, 'Library card ready', 'Collect your new library card from the office.', 't', '', '8', 'B', 2, 5, DATEADD('HOUR', -28, CURRENT_TIMESTAMP)),
  (1, 'Olympiad selection', 'You are selected for the physics olympiad camp.', 'i', 'seed_olympiad_letter.jpg', '11', 'A', 3, 1, DATEADD('DAY', -3, CURRENT_TIMESTAMP));

-- notifications (type p post, v video, e event, hw homework, fr feedback reply; ref_id = the item)
INSERT INTO notification(title, type, ref_id, image, snd, std_id, create_date) VALUES
  ('New post: Rainy day holiday', 'p', 12, 'seed_teacher_neha.png', '0', NULL, DATEADD('HOUR', -5, CURRENT_TIMESTAMP)),
  ('New video: Multiplication tricks', 'v', 5, 'seed_teacher_rajesh.png', '0', NULL, DATEADD('DAY', -5, CURRENT_TIMESTAMP)),
  ('New event: Annual Sports Day', 'e', 1, 'seed_event_sports.jpg', '0', NULL, DATEADD('DAY', -4, CURRENT_TIMESTAMP)),
  ('Homework added for Std 5 A', 'hw', 3, 'seed_teacher_rajesh.png', '5', NULL, DATEADD('HOUR', -7, CURRENT_TIMESTAMP)),
  ('Homework added for Std 8 B', 'hw', 6, 'seed_teacher_priya.png', '8', NULL, DATEADD('HOUR', -6, CURRENT_TIMESTAMP)),
  ('Rajesh Mehta replied to your feedback', 'fr', 1, 'seed_teacher_rajesh.png', '5', 1, DATEADD('DAY', -7, CURRENT_TIMESTAMP));

-- MCQ tests
INSERT INTO mcq_test(test_id, ins_id, title, description, snd, class_name, med, sub_id, emp_id, exam_by, source, chap_id_list,
  no_of_que, marks, time_in_minit) VALUES
  (1, 1, 'Fractions Quiz', 'Answer all questions. There is no negative marking.', '5', 'A', 'e', 1, 2, 'School', 'Manual', '', 4, 2, 10),
  (2, 1, 'Environment Quiz', 'Questions from the first two chapters.', '5', 'A', 'e', 2, 3, 'School', 'Databank', '5,6', 4, 1, 5),
  (3, 1, 'Grammar Quiz', 'Choose the correct word.', '5', 'A', 'e', 3, 5, 'School', 'Manual', '', 3, 2, 5),
  (4, 1, 'Linear Equations Test', 'Solve and choose the right answer.', '8', 'B', 'g', 4, 2, 'School', 'Manual', '', 3, 2, 10),
  (5, 1, 'Units and Measurement Test', 'Physics, chapter 1.', '11', 'A', 'e', 7, 4, 'School', 'Manual', '', 3, 4, 15),
  (6, 1, 'Maths Warm-up', 'Five minutes of quick sums.', '5', 'A', 'e', 1, 2, 'School', 'Manual', '', 2, 2, 5),
  (7, 1, 'Force and Pressure Quiz', 'Science, chapter 1.', '8', 'B', 'g', 5, 3, 'School', 'Manual', '', 2, 2, 5),
  (8, 1, 'Chemistry Basics', 'Mole concept and atomic structure.', '11', 'A', 'e', 8, 3, 'School', 'Manual', '', 2, 4, 10);
INSERT INTO mcq_question(test_id, sub_id, ch_id, que, image, ans_a, ans_b, ans_c, ans_d, right_ans) VALUES
  (1, 1, 1, 'What is 1/2 + 1/4?', '', '3/4', '2/6', '1/6', '2/4', 'a'),
  (1, 1, 1, 'Which fraction equals 2/4?', '', '1/4', '1/2', '3/4', '2/8', 'b'),
  (1, 1, 1, 'What is 3/5 of 10?', '', '5', '3', '6', '8', 'c'),
  (1, 1, 2, 'Which is the largest?', 'seed_mcq_fractions.png', '1/3', '1/4', '1/5', '1/2', 'd'),
  (3, 3, 9, 'She ___ to school every day.', '', 'go', 'goes', 'going', 'gone', 'b'),
  (3, 3, 9, 'The plural of "child" is', '', 'childs', 'childes', 'children', 'childrens', 'c'),
  (3, 3, 9, 'Pick the pronoun.', '', 'they', 'run', 'blue', 'table', 'a'),
  (4, 4, 13, 'Solve: x + 5 = 12', '', '5', '7', '12', '17', 'b'),
  (4, 4, 13, 'Solve: 2x = 18', '', '9', '16', '20', '36', 'a'),
  (4, 4, 13, 'Solve: x - 3 = 4', '', '1', '4', '7', '12', 'c'),
  (5, 7, 25, 'The SI unit of length is', '', 'metre', 'foot', 'inch', 'yard', 'a'),
  (5, 7, 25, 'Which is a derived unit?', '', 'kilogram', 'second', 'newton', 'ampere', 'c'),
  (5, 7, 25, 'How many significant figures are in 0.0250?', '', '2', '3', '4', '5', 'b'),
  (6, 1, 1, 'What is 25 + 17?', '', '32', '42', '52', '43', 'b'),
  (6, 1, 1, 'What is 9 x 6?', '', '54', '56', '45', '63', 'a'),
  (7, 5, 17, 'Pressure is force per unit', '', 'volume', 'mass', 'area', 'time', 'c'),
  (7, 5, 17, 'The SI unit of force is', '', 'joule', 'newton', 'pascal', 'watt', 'b'),
  (8, 8, 29, 'One mole contains how many particles?', '', '6.022 x 10^23', '3.14 x 10^10', '1.6 x 10^-19', '9.8 x 10^2', 'a'),
  (8, 8, 29, 'The atomic number of carbon is', '', '12', '8', '6', '14', 'c');
-- databank questions (no test): environmental science chapters 5 and 6
INSERT INTO mcq_question(test_id, sub_id, ch_id, med, que, ans_a, ans_b, ans_c, ans_d, right_ans) VALUES
  (NULL, 2, 5, 'e', 'Plants make their food by', 'respiration', 'photosynthesis', 'digestion', 'transpiration', 'b'),
  (NULL, 2, 5, 'e', 'Which gas do plants take in?', 'oxygen', 'nitrogen', 'carbon dioxide', 'helium', 'c'),
  (NULL, 2, 6, 'e', 'Water changing into vapour is called', 'evaporation', 'condensation', 'freezing', 'melting', 'a'),
  (NULL, 2, 6, 'e', 'Clouds are formed by', 'melting', 'condensation', 'boiling', 'freezing', 'b'),
  (NULL, 2, 6, 'e', 'Rain is a form of', 'precipitation', 'evaporation', 'pollution', 'erosion', 'a');
INSERT INTO test_result(test_id, user_id, total_marks, obtain_marks, time_taken, right_que, wrong_que, skip_que, exam_date) VALUES
  (3, 1, 6, 4, '03:20', 2, 1, 0, DATEADD('DAY', -6, CURRENT_TIMESTAMP)),
  (6, 1, 4, 4, '01:05', 2, 0, 0, DATEADD('DAY', -12, CURRENT_TIMESTAMP)),
  (4, 2, 6, 6, '05:10', 3, 0, 0, DATEADD('DAY', -4, CURRENT_TIMESTAMP)),
  (5, 3, 12, 8, '11:45', 2, 1, 0, DATEADD('DAY', -2, CURRENT_TIMESTAMP));

-- class tests with marks (this month and last month)
INSERT INTO daily_test(dt_id, ins_id, snd, class_name, title, type, sub_id, test_date, total_marks) VALUES
  (1, 1, '5', 'A', 'Fractions test', 'Written', 1, DATEADD('DAY', -35, CURRENT_DATE), 20),
  (2, 1, '5', 'A', 'Spelling test', 'Oral', 3, DATEADD('DAY', -28, CURRENT_DATE), 10),
  (3, 1, '5', 'A', 'Plants test', 'Written', 2, DATEADD('DAY', -7, CURRENT_DATE), 25),
  (4, 1, '5', 'A', 'Decimals test', 'Written', 1, DATEADD('DAY', 2, CURRENT_DATE), 20),
  (5, 1, '8', 'B', 'Algebra test', 'Written', 4, DATEADD('DAY', -14, CURRENT_DATE), 25),
  (6, 1, '8', 'B', 'Cell structure test', 'Written', 5, DATEADD('DAY', -3, CURRENT_DATE), 20),
  (7, 1, '11', 'A', 'Vectors test', 'Written', 7, DATEADD('DAY', -10, CURRENT_DATE), 30),
  (8, 1, '11', 'A', 'Atomic structure test', 'Written', 8, DATEADD('DAY', -4, CURRENT_DATE), 30);
INSERT INTO daily_test_mark(dt_id, std_id, marks, test_status) VALUES
  (1, 1, 17, 'Complete'), (2, 1, 9, 'Complete'), (3, 1, 21, 'Complete'), (1, 4, 19, 'Complete'), (2, 4, 8, 'Complete'),
  (1, 5, 14, 'Complete'), (5, 2, 22, 'Complete'), (6, 2, 16, 'Complete'), (5, 6, 18, 'Complete'), (7, 3, 24, 'Complete'),
  (8, 3, 27, 'Complete'), (7, 7, 20, 'Complete');

-- exam results
INSERT INTO result_master(r_id, ins_id, snd, streem, class_name, title, declare_date) VALUES
  (1, 1, '5', '', 'A', 'Unit Test 1', DATEADD('DAY', -60, CURRENT_DATE)),
  (2, 1, '5', '', 'A', 'First Term Examination', DATEADD('DAY', -15, CURRENT_DATE)),
  (3, 1, '8', '', 'B', 'First Term Examination', DATEADD('DAY', -15, CURRENT_DATE)),
  (4, 1, '11', 's', 'A', 'First Term Examination', DATEADD('DAY', -15, CURRENT_DATE)),
  (5, 1, '8', '', 'B', 'Unit Test 1', DATEADD('DAY', -60, CURRENT_DATE)),
  (6, 1, '11', 's', 'A', 'Unit Test 1', DATEADD('DAY', -60, CURRENT_DATE));
INSERT INTO result_mark(r_id, std_id, sub_id, total_mark, pass_mark, ob_mark) VALUES
  (1, 1, 1, 25, 9, 22), (1, 1, 2, 25, 9, 19), (1, 1, 3, 25, 9, 21),
  (2, 1, 1, 100, 35, 88), (2, 1, 2, 100, 35, 79), (2, 1, 3, 100, 35, 91),
  (2, 4, 1, 100, 35, 93), (2, 4, 2, 100, 35, 85), (2, 4, 3, 100, 35, 89),
  (2, 5, 1, 100, 35, 61), (2, 5, 2, 100, 35, 30), (2, 5, 3, 100, 35, 58),
  (3, 2, 4, 100, 35, 76), (3, 2, 5, 100, 35, 84), (3, 2, 6, 100, 35, 80),
  (4, 3, 7, 100, 35, 72), (4, 3, 8, 100, 35, 68), (4, 3, 9, 100, 35, 81),
  (5, 2, 4, 25, 9, 20), (5, 2, 5, 25, 9, 23), (5, 2, 6, 25, 9, 18),
  (6, 3, 7, 25, 9, 17), (6, 3, 8, 25, 9, 21), (6, 3, 9, 25, 9, 24);

-- monthly progress marks since June of this academic year, up to this month
INSERT INTO progress_mark(std_id, sub_id, p_year, p_month, marks, total)
  SELECT s.std_id, sub.sub_id, YEAR(m.d), MONTH(m.d), 55 + MOD(s.std_id * 7 + sub.sub_id * 5 + MONTH(m.d) * 3, 40), 100
  FROM student s JOIN subject sub ON sub.snd = s.snd AND sub.streem = s.streem
  CROSS JOIN (SELECT DATEADD('MONTH', x, CASE WHEN MONTH(CURRENT_DATE) >= 6 THEN DATEADD('MONTH', 6 - MONTH(CURRENT_DATE), CURRENT_DATE)
                                                ELSE DATEADD('MONTH', -6 - MONTH(CURRENT_DATE), CURRENT_DATE) END) AS d
              FROM SYSTEM_RANGE(0, 11) AS r(x)) m
  WHERE m.d <= CURRENT_DATE AND s.status = 'true'
  ORDER BY s.std_id, m.d, sub.sub_id;

-- transport
INSERT INTO bus(bus_id, bus_no, bus_no_short, driver_name, driver_no, lat, lng, step) VALUES
  (1, 'GJ 03 AB 1234', 'B1', 'Ramesh Solanki', '9712345678', 22.291800, 70.771300, 0),
  (2, 'GJ 03 CD 5678', 'B2', 'Mahesh Chavda', '9723456789', 22.289000, 70.774800, 0);
INSERT INTO bus_route(root_id, root_name, bus_id) VALUES (1, 'Kalawad Road Route', 1), (2, 'University Road Route', 2);
INSERT INTO bus_stop(root_id, seq, place, stop_time, lat, lng) VALUES
  (1, 1, 'Kalawad Road Circle', '06:45 AM', 22.291800, 70.771300),
  (1, 2, 'Mavdi Chowk', '06:55 AM', 22.273500, 70.779700),
  (1, 3, 'Race Course', '07:05 AM', 22.301100, 70.794800),
  (1, 4, 'Example Academy', '07:20 AM', 22.296910, 70.798360),
  (2, 1, 'University Gate', '06:40 AM', 22.289000, 70.774800),
  (2, 2, 'Indira Circle', '06:50 AM', 22.292700, 70.781000),
  (2, 3, 'Yagnik Road', '07:00 AM', 22.297100, 70.793400),
  (2, 4, 'Example Academy', '07:15 AM', 22.296910, 70.798360);

-- fees
INSERT INTO fee_instalment(std_id, title, amount, due_date, paid_amount, paid_date, receipt_no) VALUES
  (1, 'Instalment 1 (June - August)', 12000, DATEADD('DAY', -120, CURRENT_DATE), 12000, DATEADD('DAY', -125, CURRENT_DATE), 'R-1001'),
  (1, 'Instalment 2 (September - November)', 12000, DATEADD('DAY', -30, CURRENT_DATE), 12000, DATEADD('DAY', -33, CURRENT_DATE), 'R-1045'),
  (1, 'Instalment 3 (December - February)', 12000, DATEADD('DAY', 20, CURRENT_DATE), 0, NULL, NULL),
  (2, 'Instalment 1 (June - August)', 14000, DATEADD('DAY', -120, CURRENT_DATE), 14000, DATEADD('DAY', -121, CURRENT_DATE), 'R-1002'),
  (2, 'Instalment 2 (September - November)', 14000, DATEADD('DAY', -30, CURRENT_DATE), 7000, DATEADD('DAY', -29, CURRENT_DATE), 'R-1046'),
  (3, 'Instalment 1 (June - August)', 18000, DATEADD('DAY', -120, CURRENT_DATE), 18000, DATEADD('DAY', -118, CURRENT_DATE), 'R-1003'),
  (3, 'Instalment 2 (September - November)', 18000, DATEADD('DAY', -30, CURRENT_DATE), 0, NULL, NULL);

-- library, canteen
INSERT INTO book(category, title, cover_image, url) VALUES
  ('Story Books', 'The Jungle Book', 'seed_cover_jungle_book.png', 'seed_book_jungle_book.pdf'),
  ('Story Books', 'Panchatantra Tales', 'seed_cover_panchatantra.png', 'seed_book_panchatantra.pdf'),
  ('Story Books', 'Malgudi Days', 'seed_cover_malgudi.png', 'seed_book_malgudi.pdf'),
  ('Science', 'Fun with Magnets', 'seed_cover_magnets.png', 'seed_book_magnets.pdf'),
  ('Science', 'Our Solar System', 'seed_cover_solar_system.png', 'seed_book_solar_system.pdf'),
  ('General Knowledge', 'Amazing Facts', 'seed_cover_facts.png', 'seed_book_facts.pdf'),
  ('General Knowledge', 'Great Indians', 'seed_cover_great_indians.png', 'seed_book_great_indians.pdf');
INSERT INTO canteen_category(cat_id, cat_name, image) VALUES (1, 'Snacks', 'seed_canteen_snacks.png'), (2, 'Beverages', 'seed_canteen_beverages.png'), (3, 'Meals', 'seed_canteen_meals.png');
INSERT INTO canteen_item(cat_id, item_name, rate, available, img) VALUES
  (1, 'Samosa', 15, 'Yes', 'seed_item_samosa.png'), (1, 'Sandwich', 30, 'Yes', 'seed_item_sandwich.png'), (1, 'Dhokla', 20, 'No', 'seed_item_dhokla.png'),
  (2, 'Lemonade', 15, 'Yes', 'seed_item_lemonade.png'), (2, 'Buttermilk', 10, 'Yes', 'seed_item_buttermilk.png'),
  (3, 'Gujarati thali', 70, 'Yes', 'seed_item_thali.png'), (3, 'Veg pulao', 50, 'Yes', 'seed_item_pulao.png');

-- quotes, links, gallery, live TV
INSERT INTO quote(qt, author, publish_by, q_date) VALUES
  ('Education is the most powerful weapon which you can use to change the world.', 'Nelson Mandela', 1, DATEADD('DAY', -6, CURRENT_TIMESTAMP)),
  ('The beautiful thing about learning is that no one can take it away from you.', 'B. B. King', 5, DATEADD('DAY', -4, CURRENT_TIMESTAMP)),
  ('Dream, dream, dream. Dreams transform into thoughts and thoughts result in action.', 'A. P. J. Abdul Kalam', 1, DATEADD('DAY', -2, CURRENT_TIMESTAMP)),
  ('Arise, awake, and stop not till the goal is reached.', 'Swami Vivekananda', 2, DATEADD('HOUR', -12, CURRENT_TIMESTAMP));
INSERT INTO useful_link(title, link, description) VALUES
  ('NCERT textbooks', 'https://ncert.nic.in/textbook.php', 'Free NCERT textbooks for all standards'),
  ('Gujarat board', 'https://www.gseb.org', 'Gujarat Secondary and Higher Secondary Education Board'),
  ('Khan Academy', 'https://www.khanacademy.org', 'Free lessons in maths and science'),
  ('Wikipedia', 'https://www.wikipedia.org', 'The free encyclopedia');
INSERT INTO gallery(album_id, title, album_date) VALUES (1, 'Annual Day', DATEADD('DAY', -40, CURRENT_DATE)), (2, 'Science Fair', DATEADD('DAY', -12, CURRENT_DATE));
INSERT INTO gallery_image(album_id, image) VALUES
  (1, 'seed_gallery_annual_1.jpg'), (1, 'seed_gallery_annual_2.jpg'), (1, 'seed_gallery_annual_3.jpg'),
  (2, 'seed_gallery_science_1.jpg'), (2, 'seed_gallery_science_2.jpg');
INSERT INTO live_category(cat_id, cat_name) VALUES (1, 'Education'), (2, 'News');
INSERT INTO live_channel(cat_id, name, url, th_image) VALUES
  (1, 'Vande Gujarat 1', 'https://www.youtube.com/watch?v=VandeGujrt1', 'seed_live_vande1.png'),
  (1, 'Swayam Prabha', 'https://www.youtube.com/watch?v=SwayamPrbh1', 'seed_live_swayam.png'),
  (2, 'DD News', 'https://www.youtube.com/watch?v=DDNewsLive1', 'seed_live_ddnews.png'),
  (2, 'DD Girnar', 'https://www.youtube.com/watch?v=DDGirnarLv1', 'seed_live_girnar.png');

-- document saver
INSERT INTO folder(folder_id, name, create_by, create_date) VALUES
  (1, 'Certificates', 1, DATEADD('DAY', -50, CURRENT_TIMESTAMP)), (2, 'Report Cards', 1, DATEADD('DAY', -40, CURRENT_TIMESTAMP)),
  (3, 'Projects', 2, DATEADD('DAY', -30, CURRENT_TIMESTAMP)), (4, 'Certificates', 2, DATEADD('DAY', -25, CURRENT_TIMESTAMP)),
  (5, 'Lab Reports', 3, DATEADD('DAY', -20, CURRENT_TIMESTAMP)), (6, 'Competitive Exams', 3, DATEADD('DAY', -15, CURRENT_TIMESTAMP));
INSERT INTO doc_file(folder_id, title, name, stored, file_size, create_by, create_date) VALUES
  (1, 'Sports certificate', 'sports_certificate.pdf', 'seed_sports_certificate.pdf', '24 KB', 1, DATEADD('DAY', -49, CURRENT_TIMESTAMP)),
  (1, 'Quiz certificate', 'quiz_certificate.pdf', 'seed_quiz_certificate.pdf', '31 KB', 1, DATEADD('DAY', -20, CURRENT_TIMESTAMP)),
  (2, 'Std 4 report card', 'report_card_std4.pdf', 'seed_report_card_std4.pdf', '58 KB', 1, DATEADD('DAY', -39, CURRENT_TIMESTAMP)),
  (0, 'Birth certificate', 'birth_certificate.jpg', 'seed_birth_certificate.jpg', '112 KB', 1, DATEADD('DAY', -60, CURRENT_TIMESTAMP)),
  (3, 'Water cycle project', 'water_cycle.pdf', 'seed_water_cycle_project.pdf', '76 KB', 2, DATEADD('DAY', -29, CURRENT_TIMESTAMP)),
  (4, 'Drawing competition', 'drawing_certificate.pdf', 'seed_drawing_certificate.pdf', '28 KB', 2, DATEADD('DAY', -24, CURRENT_TIMESTAMP)),
  (5, 'Titration report', 'titration_report.pdf', 'seed_titration_report.pdf', '64 KB', 3, DATEADD('DAY', -19, CURRENT_TIMESTAMP)),
  (6, 'JEE mock paper', 'jee_mock_paper.pdf', 'seed_jee_mock_paper.pdf', '210 KB', 3, DATEADD('DAY', -14, CURRENT_TIMESTAMP));

-- a teacher's reply to Kabir's feedback and its notification
INSERT INTO feedback_reply(f_id, replay, user_type, create_by, create_date) VALUES
  (4, 'We will revise projectile motion in Monday''s class.', 'e', 4, DATEADD('DAY', -1, CURRENT_TIMESTAMP));
INSERT INTO notification(title, type, ref_id, image, snd, std_id, create_date) VALUES
  ('Amit Shah replied to your feedback', 'fr', 4, 'seed_teacher_amit.png', '11', 3, DATEADD('DAY', -1, CURRENT_TIMESTAMP));

-- document saver: a file of Kabir's outside any folder
INSERT INTO doc_file(folder_id, title, name, stored, file_size, create_by, create_date) VALUES
  (0, 'Aadhaar card', 'aadhaar_card.pdf', 'seed_aadhaar_card.pdf', '95 KB', 3, DATEADD('DAY', -35, CURRENT_TIMESTAMP));

-- a guest who registered before, 11 Commerce
INSERT INTO guest_user(user_id, name, mobile_no, city, snd, create_date) VALUES
  (1003, 'Ishaan Mehta', '9700000003', 'Surat', '11c', DATEADD('DAY', -3, CURRENT_TIMESTAMP));
